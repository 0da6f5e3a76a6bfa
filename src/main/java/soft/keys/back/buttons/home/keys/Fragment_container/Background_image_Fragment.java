/*
 * One page of the theme pager: it lists the images bundled under the "navbar_images" assets folder
 * in a two-column grid, with a switch that turns the image background on or off. It is created
 * through newInstance and requires its host activity to implement image_gradient, which it tells
 * about every switch change. Its state lives in the shared "Shared Pref FloatingNavBar" file.
 * Turning the switch on clears the GIF page's flag there, and each page re-reads its own flag when
 * its visibility changes, so turning one switch on turns the other off. Tapping an image or
 * flipping the switch commits the choice and sends a "styling_navbar" broadcast.
 */
package soft.keys.back.buttons.home.keys.Fragment_container;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import soft.keys.back.buttons.home.keys.Adapters.Image_bg_Adapter;
import soft.keys.back.buttons.home.keys.Adapters.Item_Getter;
import soft.keys.back.buttons.home.keys.R;

public class Background_image_Fragment extends Fragment implements View.OnClickListener {
    View view;
    RecyclerView recyclerBg;
    Image_bg_Adapter image_bg_adapter;
    SwitchCompat imageToggle;
    /**
     * In-memory copy of the switch state, set only in onClick. The view restores itself from the
     * persisted "isCheckedImage" preference, not from this field.
     */
    public boolean isCheckedImage;

    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    AssetManager assetManager;
    String imagepath[];
    public String themebg_sub;

    Intent styling_navbar;
    FrameLayout toggleofffound;
    private int page;
    private String title;

    // Store instance variables based on arguments passed
    public static Background_image_Fragment newInstance(int page, String title) {
        Background_image_Fragment fragment = new Background_image_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is the context this fragment attaches to, which is the host activity, not
        // the parent fragment. Attaching to a context without the interface fails at once with a
        // RuntimeException.
        if (!(context instanceof image_gradient)) {
            throw new RuntimeException(context.toString() + " must implement FragmentAListener");
        }
        listener = (image_gradient) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to the activity it has left.
        listener = null;
    }

    image_gradient listener;

    public interface image_gradient {
        void image_gradient(boolean isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
        setuprecyclerview();
    }

    private void setuprecyclerview() {
        assetManager = getContext().getAssets();
        try {
            // list returns the file names inside the asset folder. If it throws, imagepath stays
            // null and is still handed to the adapter below.
            imagepath = assetManager.list("navbar_images");
            for (String path : imagepath) {
                Log.v("images", path + "/n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        image_bg_adapter = new Image_bg_Adapter(getContext(), imagepath, new Item_Getter() {
            @Override
            public void itemgetter(int pos) {
                // Picking a bundled image stores its grid position and blanks "image_uri", so the
                // stored choice is described by the position alone.
                editor.putInt("image_pos", pos);
                editor.putString("image_uri", "");
                editor.commit();
                themebg_sub = "Bg_Image";
                sendToService();
            }
        });

        // Two columns, so the thumbnails wrap into rows of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerBg.setLayoutManager(gridLayoutManager);
        recyclerBg.setAdapter(image_bg_adapter);
    }

    public void sendToService() {
        // Uses the same protocol as the other theme screens: settings are committed first, then a
        // broadcast with no extras tells the receiver to re-read them.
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
                // Below Jelly Bean a click does nothing: no flag change, no listener call and no
                // broadcast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (imageToggle.isChecked()) {
                        isCheckedImage = true;
                        toggleofffound.setVisibility(View.GONE);
                        // Turning images on writes the GIF flag false in preferences. The GIF page
                        // picks this up the next time it re-reads in setUserVisibleHint.
                        resetToggles();
                    } else {
                        toggleofffound.setVisibility(View.VISIBLE);
                        isCheckedImage = false;
                    }
                    listener.image_gradient(isCheckedImage);
                    editor.putBoolean("isCheckedImage", isCheckedImage);
                    editor.commit();
                    // Both on and off send the "Bg_Image" subtype; only the stored
                    // "isCheckedImage" flag differs between the two cases.
                    themebg_sub = "Bg_Image";
                    sendToService();
                }

                break;
        }
    }

    /**
     * Writes both page flags in one commit, GIF off and image at its current value, so the two
     * flags are not both left on.
     */
    private void resetToggles() {
        editor.putBoolean("isCheckedGif", false);
        editor.putBoolean("isCheckedImage", isCheckedImage);
        editor.commit();


    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // FragmentPagerAdapter calls this as pages are shown or hidden. The 50 ms delay on the
        // main thread's queue gives a commit from the other page time to land before the switch
        // and overlay are re-synced from preferences.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
                if (!sharedPreferences.getBoolean("isCheckedImage", false)) {
                    // The overlay shows while images are off and hides while they are on, matching
                    // what onClick does.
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
}
