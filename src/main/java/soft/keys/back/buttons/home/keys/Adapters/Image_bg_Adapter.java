/*
 * Fills a grid with background images and reports taps by position. Each cell is a GifImageView,
 * so Gif_bg_Adapter reuses the holder, the layout and the click wiring and overrides only
 * showImage and getItemCount. The base version decodes assets/navbar_images/<name> into a bitmap
 * on every bind.
 */
package soft.keys.back.buttons.home.keys.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;
import soft.keys.back.buttons.home.keys.R;

/**
 * A grid cell for each file name under assets/navbar_images; a tap reports the cell's position.
 * A null list, where the folder could not be listed, gives no cells.
 */
public class Image_bg_Adapter extends RecyclerView.Adapter<Image_bg_Adapter.ViewHolder> {
    Context context;
    String[] imagepath;
    Item_Getter item_getter;

    public Image_bg_Adapter(Context context, String[] imagepath, Item_Getter item_getter) {
        this.context = context;
        this.imagepath = imagepath;
        this.item_getter = item_getter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        showImage(holder.cell, position);
        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is reported, not the one it was bound with, so a
                // tap after the list shifts still names the right item.
                item_getter.itemgetter(holder.getAdapterPosition());
            }
        });
    }

    /**
     * try-with-resources closes the asset stream. If the file cannot be opened, the trace is
     * printed and the cell is not set, so a recycled cell keeps what it last showed.
     */
    void showImage(GifImageView cell, int position) {
        try (InputStream ims = context.getAssets().open("navbar_images/" + imagepath[position])) {
            cell.setImageBitmap(BitmapFactory.decodeStream(ims));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return imagepath == null ? 0 : imagepath.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        GifImageView cell;

        ViewHolder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.background_cell);
        }
    }
}
