/*
 * The GIF page of the theme pager, built like the image page: same layout, two-column grid, switch
 * and listener contract. It is backed instead by Gif_bg_Adapter and the "isCheckedGif", "gif_pos"
 * and "gif_uri" preferences. Turning its switch on clears "isCheckedImage", and each page re-reads
 * its own flag after a visibility change, so turning one switch on turns the other off. Taps and
 * switch changes commit to the shared preferences file and then send the "styling_navbar"
 * broadcast.
 */
package soft.keys.back.buttons.home.keys.Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import soft.keys.back.buttons.home.keys.Adapters.Gif_bg_Adapter;
import soft.keys.back.buttons.home.keys.Adapters.Item_Getter;
import soft.keys.back.buttons.home.keys.R;

public class GIF_image_Fragment extends Fragment implements View.OnClickListener {
    View view;
    RecyclerView recyclerBg;
    Gif_bg_Adapter gif_bg_adapter;
    SwitchCompat imageToggle;
    public boolean isCheckedGif;

    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    AssetManager assetManager;
    public String themebg_sub;
    private int page;
    private String title;
    Intent styling_navbar;
    FrameLayout toggleofffound;


    // Store instance variables based on arguments passed
    public static GIF_image_Fragment newInstance(int page, String title) {
        GIF_image_Fragment fragment = new GIF_image_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the GIF flag, in memory and on disk, when the other background has been turned on; a
     * false argument changes nothing. editor is assigned in onViewCreated, so this must not run
     * before the view exists.
     */
    public void gradient_image_fragment(boolean isChecked) {
        if (isChecked) {
            isCheckedGif = false;
            editor.putBoolean("isCheckedGif", false);
            editor.commit();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // As on the image page, the host activity must implement image_gradient, or attaching
        // throws a RuntimeException.
        if (!(context instanceof image_gradient)) {
            throw new RuntimeException(context.toString() + " must implement FragmentAListener");
        }
        listener = (image_gradient) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    image_gradient listener;

    public interface image_gradient {
        void image_gradient(boolean isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_theme_background, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPreferences = view.getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        recyclerBg = view.findViewById(R.id.recyclerBg);
        imageToggle = view.findViewById(R.id.imagetoggle);
        toggleofffound = view.findViewById(R.id.toggleofffound);
        imageToggle.setVisibility(View.VISIBLE);
        imageToggle.setOnClickListener(this);
        // Restores the saved flag. setChecked does not fire the click listener, so nothing is
        // written or broadcast here.
        imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedGif", false));
        setuprecyclerview();
    }

    private void setuprecyclerview() {
        // Unlike the image page, no item list is passed in, only the context and the tap callback.
        gif_bg_adapter = new Gif_bg_Adapter(getContext(), new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                // A GIF tap stores its position and blanks "gif_uri", in parallel with "image_pos"
                // and "image_uri" on the image page.
                editor.putInt("gif_pos", pos);
                editor.putString("gif_uri", "");
                editor.commit();
                // The subtype sent is "Bg_Image", the same as on the image page. Only the
                // "isCheckedGif" and "isCheckedImage" flags tell the two sources apart in
                // preferences.
                themebg_sub = "Bg_Image";
                sendToService();

            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerBg.setLayoutManager(gridLayoutManager);
        recyclerBg.setAdapter(gif_bg_adapter);
    }

    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagetoggle:
                // Same Jelly Bean gate as the image page: on older versions the click is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (imageToggle.isChecked()) {
                        isCheckedGif = true;
                        toggleofffound.setVisibility(View.GONE);
                        // Turning GIF on writes "isCheckedImage" false in the same commit. The
                        // image page shows that change after its next delayed re-read.
                        resetToggles();
                    } else {
                        toggleofffound.setVisibility(View.VISIBLE);
                        isCheckedGif = false;
                    }
                    listener.image_gradient(isCheckedGif);
                    editor.putBoolean("isCheckedGif", isCheckedGif);
                    editor.commit();
                    themebg_sub = "Bg_Image";
                    sendToService();
                }

                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Re-syncs the switch and overlay from "isCheckedGif" 50 ms after each visibility change,
        // so a flag the image page cleared is reflected here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedGif", false));
                if (!sharedPreferences.getBoolean("isCheckedGif", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 50);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Same as the image page's resetToggles with the roles swapped: GIF keeps its current value
     * and image is forced off, all in one commit.
     */
    private void resetToggles() {
        editor.putBoolean("isCheckedGif", isCheckedGif);
        editor.putBoolean("isCheckedImage", false);
        editor.commit();


    }
}
