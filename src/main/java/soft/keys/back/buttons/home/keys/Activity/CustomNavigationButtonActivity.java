package soft.keys.back.buttons.home.keys.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import soft.keys.back.buttons.home.keys.Common.ToolbarActivity;
import soft.keys.back.buttons.home.keys.Fragment_container.Background_Icons_Theme;
import soft.keys.back.buttons.home.keys.Fragment_container.Background_image_Fragment;
import soft.keys.back.buttons.home.keys.Fragment_container.GIF_image_Fragment;
import soft.keys.back.buttons.home.keys.Fragment_container.Theme_Fragment;
import soft.keys.back.buttons.home.keys.R;

/**
 * Hosts the icon page ("which_frag" "1") or the background page ("which_frag" "2"). The background
 * page's tabs attach to this activity, so it implements both pages' callbacks.
 */
public class CustomNavigationButtonActivity extends ToolbarActivity implements Background_image_Fragment.image_gradient, GIF_image_Fragment.image_gradient {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.activity_custom_navigation_button);

        if (savedInstanceState == null) {
            Fragment page = "1".equals(getIntent().getStringExtra("which_frag")) ? new Background_Icons_Theme() : new Theme_Fragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
        }
    }

    /**
     * Each page saves its own flags, so nothing more is owed here.
     */
    @Override
    public void image_gradient(boolean isChecked) {
    }
}
