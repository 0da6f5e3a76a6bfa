/*
 * Lists icon sets, one row per set showing its back, home and recents drawables, and turns a tap
 * into a saved choice. Binding reads the "CustomCheck" flag from the bar's preference file to set
 * the row's opacity. The click listener reads the flag again when the row is tapped. So a row
 * bound while the flag was off still responds once the flag is on, though it stays dimmed until it
 * is bound again. On a live tap the three ids are committed before item_getter hears the position,
 * so the callback can read the new icons from preferences.
 */
package soft.keys.back.buttons.home.keys.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import soft.keys.back.buttons.home.keys.R;

/**
 * One row per icon set. While "CustomCheck" is on, a tapped row's drawable ids are saved as
 * "icon_back", "icon_home" and "icon_task" before the callback runs; while it is off the rows are
 * dimmed and taps change nothing.
 */
public class Icons__bg_Adapter extends RecyclerView.Adapter<Icons__bg_Adapter.ViewHolder> {
    /**
     * The same preference file that the tests read as Phone.navPrefs for the bar's settings.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    Context context;
    ArrayList<Icon_Model> icon_modelList;
    Item_Getter item_getter;
    SharedPreferences sharedPreferences;

    public Icons__bg_Adapter(Context context, ArrayList<Icon_Model> icon_modelList, Item_Getter item_getter) {
        this.context = context;
        this.icon_modelList = icon_modelList;
        this.item_getter = item_getter;
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_icons, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Icon_Model icon_model = icon_modelList.get(position);
        holder.icon_back.setImageResource(icon_model.back);
        holder.icon_home.setImageResource(icon_model.home);
        holder.icon_task.setImageResource(icon_model.task);
        // Full opacity while custom icons are enabled, 0.4 otherwise; a flag never saved counts as
        // off.
        holder.itemView.setAlpha(sharedPreferences.getBoolean("CustomCheck", false) ? 1f : 0.4f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharedPreferences.getBoolean("CustomCheck", false)) {
                    return;
                }
                // Read from the holder when the row is tapped rather than captured at bind time,
                // so a row that has since moved reports its current place.
                int pos = holder.getAdapterPosition();
                Icon_Model picked = icon_modelList.get(pos);
                // commit writes synchronously, so the three ids are stored before the callback
                // below runs and may read them.
                sharedPreferences.edit()
                        .putInt("icon_back", picked.back)
                        .putInt("icon_home", picked.home)
                        .putInt("icon_task", picked.task)
                        .commit();
                item_getter.itemgetter(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return icon_modelList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon_back, icon_home, icon_task;

        ViewHolder(View itemView) {
            super(itemView);
            icon_back = itemView.findViewById(R.id.icon_back);
            icon_home = itemView.findViewById(R.id.icon_home);
            icon_task = itemView.findViewById(R.id.icon_task);
        }
    }

    /**
     * The drawable ids of one set's back, home and recents icons.
     */
    public static class Icon_Model {
        int back, home, task;

        public Icon_Model(int back, int home, int task) {
            this.back = back;
            this.home = home;
            this.task = task;
        }
    }
}
