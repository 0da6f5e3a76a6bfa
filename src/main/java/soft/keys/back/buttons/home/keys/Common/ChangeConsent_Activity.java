/*
 * Shows the stored ad-consent choice and replaces it with the user's pick. The label reads
 * "ads_const" with a default of 0, so a user who never chose is shown as personalized. Either
 * button commits its value and closes the screen, and ads built by screens opened afterwards
 * follow the new value.
 */
package soft.keys.back.buttons.home.keys.Common;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import soft.keys.back.buttons.home.keys.R;

/**
 * Asks whether ads may be personalized and stores the answer as "ads_const" in "pref_ads": 0 for
 * personalized, 1 for non-personalized, which makes every screen add the "npa" extras.
 */
public class ChangeConsent_Activity extends ToolbarActivity {
    SharedPreferences spref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithToolbar(R.layout.activity_change_consent);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        TextView current = findViewById(R.id.consent_current);
        current.setText(spref.getInt("ads_const", 0) == 0 ? R.string.consent_current_personalized : R.string.consent_current_non_personalized);

        findViewById(R.id.btn_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(0);
            }
        });
        findViewById(R.id.btn_non_personalized).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConsent(1);
            }
        });
    }

    /**
     * commit is synchronous, so the value is stored before finish() hands control back to the
     * previous screen.
     */
    private void saveConsent(int ads_const) {
        spref.edit().putInt("ads_const", ads_const).commit();
        finish();
    }
}
