/*
 * Checks the appearance and settings screens by building each activity directly, moving a seek
 * bar, picking from a colour dialog or flipping a toggle, and then reading the bar's layout
 * params, alpha, icons and colours through Phone. It also reads the saved preferences and the
 * notification manager's shadow. navdimen turns the bar dimension into whole pixels. pick drives
 * the colour dialog, whose content is a row of swatches.
 */
package soft.keys.back.buttons.home.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import soft.keys.back.buttons.home.keys.Activity.CustomAppearanceActivity;
import soft.keys.back.buttons.home.keys.Activity.MainActivity;
import soft.keys.back.buttons.home.keys.Activity.SettingsActivity;

/**
 * The appearance and settings screens: each change reaches the bar through the preferences and
 * the "styling_navbar" broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class StylingTest {

    private static CustomAppearanceActivity appearance() {
        return Robolectric.buildActivity(CustomAppearanceActivity.class).setup().get();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static int navdimen() {
        // getDimension gives pixels as a float, and the cast truncates any fraction.
        return (int) Phone.app().getResources().getDimension(R.dimen.navdimen);
    }

    @Test
    public void appearanceBarsSetLengthThicknessAndOpacity() {
        Phone.barOn();
        CustomAppearanceActivity screen = appearance();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        ((SeekBar) screen.findViewById(R.id.navbar_height)).setProgress(100);
        // The looper runs tasks due within the next 100 ms, not only those due now, before the
        // width is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The width is a third of the screen plus the progress. With a 480 px screen that is 160 +
        // 100 = 260.
        assertEquals(screenWidth / 3 + 100, Phone.params(Phone.bar()).width);

        ((SeekBar) screen.findViewById(R.id.navbar_width)).setProgress(40);
        Phone.idle();
        assertEquals(50 + navdimen(), Phone.params(Phone.bar()).height);

        ((SeekBar) screen.findViewById(R.id.opacityseek)).setProgress(100);
        Phone.idle();
        // The alpha is compared as 150/255 with a 0.001 tolerance for float rounding.
        assertEquals(150 / 255f, Phone.bar().getAlpha(), 0.001f);

        // A new appearance screen must load the stored opacity back into its seek bar.
        assertEquals("reopened at the saved opacity", 100, ((SeekBar) appearance().findViewById(R.id.opacityseek)).getProgress());
    }

    /** Taps the swatch at index in the open colour dialog, then its ok button; returns its colour. */
    private static int pick(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view is the LinearLayout of swatches, so index counts swatches from
        // the left.
        View swatch = ((LinearLayout) shadowOf(dialog).getView()).getChildAt(index);
        swatch.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        // The swatch's own background colour is the one the positive button reports and the bar
        // should then show.
        return ((ColorDrawable) swatch.getBackground()).getColor();
    }

    @Test
    public void colourPickersColourTheBarAndItsButtons() {
        Phone.barOn();
        // Both image flags are seeded true so picking a plain background colour can be seen to
        // clear them.
        Phone.navPrefs().edit().putBoolean("isCheckedImage", true).putBoolean("isCheckedGif", true).commit();
        CustomAppearanceActivity screen = appearance();

        screen.findViewById(R.id.colorpicker_nav_bg).performClick();
        int background = pick(4);
        assertEquals(background, ((ColorDrawable) Phone.bar().getChildAt(0).getBackground()).getColor());
        assertFalse(Phone.navPrefs().getBoolean("isCheckedImage", true));
        assertFalse(Phone.navPrefs().getBoolean("isCheckedGif", true));

        screen.findViewById(R.id.colorpicker_btn).performClick();
        int buttons = pick(8);
        assertEquals(buttons, Phone.navPrefs().getInt("colornavbarButtonColor", 0));
        for (int i = 0; i < 3; i++) {
            // Each button is a group whose first child is the icon. PorterDuffColorFilter equality
            // compares both colour and mode.
            ImageView icon = (ImageView) ((ViewGroup) Phone.buttons().getChildAt(i)).getChildAt(0);
            assertEquals(new PorterDuffColorFilter(buttons, PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
        }
    }

    @Test
    public void swipeAndVerticalTogglesRebuildTheBar() {
        Phone.barOn();
        SettingsActivity screen = settings();

        screen.findViewById(R.id.swipetoggle).performClick();
        Phone.idle();
        // With swipe on, the order flips: the task icon comes first and the back icon comes last.
        assertEquals(R.drawable.ic_task_1, Phone.icon(Phone.buttons().getChildAt(0)));
        assertEquals(R.drawable.ic_back_1, Phone.icon(Phone.buttons().getChildAt(2)));

        screen.findViewById(R.id.verticalbartoggle).performClick();
        Phone.idle();
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) Phone.buttons()).getOrientation());
        // In vertical mode the bar's width is navdimen and its height is half the app's display
        // width.
        assertEquals(navdimen(), Phone.params(Phone.bar()).width);
        assertEquals(Phone.app().getResources().getDisplayMetrics().widthPixels / 2, Phone.params(Phone.bar()).height);
        // A fresh appearance screen relabels its first slider for height once the bar is vertical.
        assertEquals("Customize Navigation Height", ((TextView) appearance().findViewById(R.id.indicator1)).getText().toString());
    }

    @Test
    public void notificationTogglePostsAndCancelsNotificationSeven() {
        SettingsActivity screen = settings();
        NotificationManager manager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);

        screen.findViewById(R.id.notificationtoggle).performClick();
        // The first tap posts notification 7 on channel "7" as ongoing, and its content intent
        // opens MainActivity.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("7", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        screen.findViewById(R.id.notificationtoggle).performClick();
        // The second tap cancels notification 7, so the shadow no longer has it.
        assertNull(shadowOf(manager).getNotification(7));
    }
}
