package soft.keys.back.buttons.home.keys.Common;

import android.os.Bundle;

import soft.keys.back.buttons.home.keys.R;

/**
 * Shows the privacy policy text; the toolbar's up arrow returns.
 */
public class Privacy_Policy_activity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.activity_privacy_policy);
    }
}
