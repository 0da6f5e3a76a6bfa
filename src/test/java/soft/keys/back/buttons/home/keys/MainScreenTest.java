/*
 * Exercises MainActivity's start-up checks, its buttons and the overflow menu. Without the overlay
 * permission the first dialog appears, and with it but without the accessibility service the
 * second one does. In each dialog the positive button opens the matching system settings and the
 * negative finishes the activity. Once both are allowed no dialog shows, and each tap on a main
 * button records a start of its screen; the interstitial listener's close callback records
 * another. The overflow menu is checked on three screens, both online and offline.
 */
package soft.keys.back.buttons.home.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import soft.keys.back.buttons.home.keys.Activity.CustomAppearanceActivity;
import soft.keys.back.buttons.home.keys.Activity.CustomNavigationButtonActivity;
import soft.keys.back.buttons.home.keys.Activity.MainActivity;
import soft.keys.back.buttons.home.keys.Activity.SettingsActivity;
import soft.keys.back.buttons.home.keys.Common.ChangeConsent_Activity;
import soft.keys.back.buttons.home.keys.Common.Privacy_Policy_activity;

/**
 * The main screen's permission dialogs and buttons, and the overflow menu of the main, settings
 * and appearance screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Clicks a button of the most recent dialog, then runs the looper so the click's effects are
     * in place before the asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Phone.idle();
    }

    @Test
    public void overlayDialogOpensOverlaySettingsOrFinishes() {
        MainActivity main = Phone.launch().get();
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // Asserts the exact request code, so changing it in MainActivity breaks this test.
        assertEquals(1234, request.requestCode);

        // A fresh launch shows the dialog again, since the permission is still not granted.
        MainActivity denied = Phone.launch().get();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(denied.isFinishing());
    }

    @Test
    public void accessibilityDialogOpensAccessibilitySettingsOrFinishes() {
        // Only the overlay permission is granted, so the dialog that appears is the accessibility
        // one.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Phone.launch().get();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        MainActivity denied = Phone.launch().get();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(denied.isFinishing());
    }

    /**
     * BUTTONS, SCREENS and WHICH_FRAG are parallel arrays indexed by the loop counter. Index 1
     * (change icon) must open CustomNavigationButtonActivity with which_frag "1", and index 2
     * (change background) the same activity with "2". The other two carry no extra.
     */
    private static final int[] BUTTONS = {R.id.btnCustomAppearance, R.id.btnChangeIcon, R.id.btnChangeBg, R.id.btnSetting};
    private static final Class<?>[] SCREENS = {CustomAppearanceActivity.class, CustomNavigationButtonActivity.class,
            CustomNavigationButtonActivity.class, SettingsActivity.class};
    private static final String[] WHICH_FRAG = {null, "1", "2", null};

    private static void assertOpens(int button, Intent intent) {
        // button here is the index into the arrays, not a view id.
        assertEquals(SCREENS[button].getName(), intent.getComponent().getClassName());
        assertEquals(WHICH_FRAG[button], intent.getStringExtra("which_frag"));
    }

    @Test
    public void buttonsOpenTheirScreensWithOrWithoutAnAd() {
        Phone.allowBoth();
        MainActivity main = Phone.launch().get();
        assertNull("no dialog once both are allowed", ShadowDialog.getLatestDialog());
        AdListener adListener = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "interstitialAd"), "adListener");

        for (int i = 0; i < BUTTONS.length; i++) {
            main.findViewById(BUTTONS[i]).performClick();
            assertOpens(i, shadowOf(main).getNextStartedActivity());
            // Calling the ad listener's close callback must start the same screen again.
            adListener.onAdClosed();
            assertOpens(i, shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void overflowMenusOfMainSettingsAndAppearance() {
        Phone.allowBoth();
        ConnectivityManager connectivity = (ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the default network info so each round can restore it, because the previous
        // screen's offline check set it to null.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Class<?>[] screens = {MainActivity.class, SettingsActivity.class, CustomAppearanceActivity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
            ShadowActivity shadow = shadowOf(activity);

            shadowOf(connectivity).setActiveNetworkInfo(online);
            shadow.clickMenuItem(R.id.share);
            Intent share = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, share.getAction());
            Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text must end with id= and the app's package name.
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + activity.getPackageName()));

            shadow.clickMenuItem(R.id.rate);
            // Rate must open the store's details page for this package.
            assertEquals("http://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                    shadow.getNextStartedActivity().getDataString());

            shadow.clickMenuItem(R.id.privacy);
            assertEquals(Privacy_Policy_activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            shadow.clickMenuItem(R.id.change_consent);
            assertEquals(ChangeConsent_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

            shadow.clickMenuItem(R.id.contact);
            // The started intent carries the mail intent in EXTRA_INTENT, and that intent is typed
            // message/rfc822.
            Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("message/rfc822", mail.getType());

            shadowOf(connectivity).setActiveNetworkInfo(null);
            shadow.clickMenuItem(R.id.share);
            shadow.clickMenuItem(R.id.rate);
            // Offline, neither share nor rate starts anything, and a toast says there is no
            // connection.
            assertNull(shadow.getNextStartedActivity());
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            // Clears the recorded toasts so the next screen's check reads only its own.
            ShadowToast.reset();
        }
    }
}
