/*
 * Checks that the consent screen's choice reaches the ad requests that later screens build, and
 * that the privacy policy screen shows its text and closes on up. The AdMob extras are read by
 * reflection from the request held by the main screen's interstitial and by the settings screen's
 * banner. A missing AdMobAdapter bundle means no non-personalized extras were added.
 */
package soft.keys.back.buttons.home.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import soft.keys.back.buttons.home.keys.Activity.MainActivity;
import soft.keys.back.buttons.home.keys.Activity.SettingsActivity;
import soft.keys.back.buttons.home.keys.Common.ChangeConsent_Activity;
import soft.keys.back.buttons.home.keys.Common.Privacy_Policy_activity;

/**
 * The privacy policy screen, and the ad consent that every later ad request follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /** The AdMob extras of the interstitial request that the main screen builds, or null. */
    private static Bundle mainScreenExtras() {
        MainActivity main = Phone.launch().get();
        // Reads the private fields interstitialAd and then request by name, so these names must
        // stay in step with MainActivity and the ad object it holds.
        Object request = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "interstitialAd"), "request");
        Map<Class<?>, Bundle> extras = ReflectionHelpers.getField(request, "networkExtras");
        return extras.get(AdMobAdapter.class);
    }

    /** The AdMob extras of the banner request that the settings screen builds, or null. */
    private static Bundle bannerExtras() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The banner is taken to be the adView container's first child, so it must have been added
        // there by the time setup returns.
        Object banner = ((ViewGroup) settings.findViewById(R.id.adView)).getChildAt(0);
        Map<Class<?>, Bundle> extras = ReflectionHelpers.getField(ReflectionHelpers.getField(banner, "request"), "networkExtras");
        return extras.get(AdMobAdapter.class);
    }

    private static void choose(int button) {
        ChangeConsent_Activity consent = Robolectric.buildActivity(ChangeConsent_Activity.class).setup().get();
        consent.findViewById(button).performClick();
        // Each button must store its choice and close the screen at once.
        assertTrue(consent.isFinishing());
    }

    @Test
    public void consentChoiceDecidesTheNonPersonalizedExtras() {
        Phone.allowBoth();
        choose(R.id.btn_non_personalized);
        // Choice 1 is stored as ads_const 1, and both the interstitial and the banner must then
        // carry npa set to "1".
        assertEquals(1, Phone.app().getSharedPreferences("pref_ads", 0).getInt("ads_const", 0));
        assertEquals("1", mainScreenExtras().getString("npa"));
        assertEquals("1", bannerExtras().getString("npa"));

        choose(R.id.btn_personalized);
        // After switching back, neither request may carry AdMob extras at all, not even npa with
        // another value.
        assertNull(mainScreenExtras());
        assertNull(bannerExtras());
    }

    @Test
    public void privacyPolicyShowsItsTextAndUpReturns() {
        Privacy_Policy_activity privacy = Robolectric.buildActivity(Privacy_Policy_activity.class).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.policy_text)).getText().toString());
        // The up arrow goes through ToolbarActivity's onBackPressed, which must finish the screen.
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }
}
