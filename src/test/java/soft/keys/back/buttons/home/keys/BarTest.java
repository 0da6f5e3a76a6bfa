/*
 * Drives the floating bar through Robolectric as a user would. The main screen's switch adds and
 * removes the bar's overlay windows, taps and long presses on its buttons must lead to the
 * service's global actions or started activities, and drags must move and snap the bar's window.
 * The helpers build MotionEvents, dispatch them straight to a button view and run the main looper
 * so that posted work has finished. Tests that need the bar use Phone.barOn, which saves the
 * switch as on before the service connects.
 */
package soft.keys.back.buttons.home.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import soft.keys.back.buttons.home.keys.Activity.MainActivity;
import soft.keys.back.buttons.home.keys.Activity.SettingsActivity;
import soft.keys.back.buttons.home.keys.Service.FloatingAccessibilityService;

/**
 * The bar itself: switching it on and off from the main screen, and tapping, long-pressing and
 * dragging its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class BarTest {

    /**
     * Down time and event time are both now and meta state is 0; an event built this way has the
     * given coordinates as both local and raw. recycle returns it to the pool after dispatch.
     */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
        Phone.idle();
    }

    /** Held for 300 ms: past a click, short of the 1.5 s that does nothing. */
    private static void longPress(View view) throws Exception {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        Thread.sleep(300);
        touch(view, MotionEvent.ACTION_UP, 10, 10);
    }

    @Test
    public void mainSwitchAddsAndRemovesTheBar() {
        Phone.allowBoth();
        FloatingAccessibilityService service = Phone.connectService();
        // Connecting alone shows no bar, because "isCheckedMain" has not been switched on.
        assertNull(Phone.bar());
        MainActivity main = Phone.launch().get();
        View enable = main.findViewById(R.id.swEnableSwitch);

        enable.performClick();
        Phone.idle();
        assertEquals(3, Phone.buttons().getChildCount());
        // The switch adds two overlay windows: the bar, which holds the buttons, and an anchor
        // with no children.
        assertEquals("bar and its anchor", 2, Phone.overlays().size());
        assertEquals(R.drawable.ic_back_1, Phone.icon(Phone.buttons().getChildAt(0)));

        enable.performClick();
        Phone.idle();
        assertTrue("neither the bar nor its anchor is left", Phone.overlays().isEmpty());
        assertFalse(Phone.navPrefs().getBoolean("isCheckedMain", true));

        enable.performClick();
        Phone.idle();
        assertEquals(2, Phone.overlays().size());
        service.onDestroy();
        assertTrue(Phone.overlays().isEmpty());
    }

    @Test
    public void eachTapPerformsItsActionOnceAndVibratesWhenAsked() {
        FloatingAccessibilityService service = Phone.barOn();
        Vibrator vibrator = (Vibrator) Phone.app().getSystemService(Context.VIBRATOR_SERVICE);
        // Children 0, 1 and 2 are back, home and recents, so the recorded actions must come in
        // that order, one for each tap.
        for (int i = 0; i < 3; i++) {
            tap(Phone.buttons().getChildAt(i));
        }
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                AccessibilityService.GLOBAL_ACTION_RECENTS), shadowOf(service).getGlobalActionsPerformed());
        assertFalse(shadowOf(vibrator).isVibrating());

        // Clicking the settings screen's vibrate toggle turns vibration on for later taps, and the
        // next tap must vibrate for 200 ms.
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.vibratetoggle).performClick();
        Phone.idle();
        tap(Phone.buttons().getChildAt(1));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void longPressRunsTheActionThatBackPosNames() throws Exception {
        FloatingAccessibilityService service = Phone.barOn();
        View back = Phone.buttons().getChildAt(0);

        // back_pos picks the long-press action: 1 must start the system settings screen as a new
        // task, and 5 must open quick settings.
        Phone.navPrefs().edit().putInt("back_pos", 1).commit();
        longPress(back);
        Intent started = shadowOf(service).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Phone.navPrefs().edit().putInt("back_pos", 5).commit();
        longPress(back);
        // The list holds only quick settings, so neither long press also ran the button's tap
        // action.
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS), shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void quickDragIsNoTap() {
        FloatingAccessibilityService service = Phone.barOn();
        View home = Phone.buttons().getChildAt(1);
        touch(home, MotionEvent.ACTION_DOWN, 10, 10);
        // The bar follows the finger, so the touch stays at (10, 10) within the button.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Raw x is 210, but offsetLocation moves local x back to 10, as if the bar had moved
            // 200 pixels under a finger that stays inside the button; such a quick 200-pixel drag
            // must not count as a tap.
            MotionEvent event = MotionEvent.obtain(now, now, action, 210, 10, 0);
            event.offsetLocation(-200, 0);
            home.dispatchTouchEvent(event);
        }
        Phone.idle();
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());
    }

    /** Drags the home button from raw x 10 to releaseX and waits for the snap to end at edgeX. */
    private static void dragAndRelease(float releaseX, int edgeX) throws Exception {
        View home = Phone.buttons().getChildAt(1);
        WindowManager.LayoutParams params = Phone.params(Phone.bar());
        touch(home, MotionEvent.ACTION_DOWN, 10, 10);
        touch(home, MotionEvent.ACTION_MOVE, releaseX, 10);
        touch(home, MotionEvent.ACTION_UP, releaseX, 10);
        awaitX(params, edgeX);
    }

    /** The snap slides the window a pixel a millisecond on a thread of its own. */
    private static void awaitX(WindowManager.LayoutParams params, int x) throws Exception {
        // Up to 100 rounds, 20 ms apart, about two seconds in all; each round runs the looper so
        // that updates posted from the snap thread are applied.
        for (int i = 0; i < 100 && params.x != x; i++) {
            Thread.sleep(20);
            Phone.idle();
        }
        assertEquals(x, params.x);
    }

    @Test
    public void landscapeToggleSnapsTheBarInLandscapeOnly() throws Exception {
        RuntimeEnvironment.setQualifiers("+land");
        Phone.barOn();
        int x = Phone.params(Phone.bar()).x;
        // A drag from raw x 10 to 40 moves the window 30 pixels right; with the landscape toggle
        // off it must stay there.
        dragAndRelease(40, x + 30);
        Thread.sleep(100);
        Phone.idle();
        assertEquals("no snap while the toggle is off", x + 30, Phone.params(Phone.bar()).x);

        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.landscapetoggle).performClick();
        Phone.idle();
        // With the toggle on, the same drag must end with the window snapped to x 0.
        dragAndRelease(40, 0);
    }

    @Test
    public void dragMovesTheBarSnapsItToTheEdgeAndRestoresOpacity() throws Exception {
        Phone.barOn();
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.portraittoggle).performClick();
        // Opacity 128 out of 255, so after the drag the bar must settle at an alpha of about
        // 0.502.
        Phone.navPrefs().edit().putInt("opacity_progress", 128).commit();
        Phone.idle();
        View home = Phone.buttons().getChildAt(1);
        WindowManager.LayoutParams params = Phone.params(Phone.bar());

        touch(home, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(1f, Phone.bar().getAlpha(), 0f);
        touch(home, MotionEvent.ACTION_MOVE, 110, 60);
        int x = params.x;
        int y = params.y;
        touch(home, MotionEvent.ACTION_MOVE, 160, 40);
        // The window follows the raw movement: from (110, 60) to (160, 40) is 50 in x and -20 in
        // y.
        assertEquals(x + 50, params.x);
        assertEquals(y - 20, params.y);

        touch(home, MotionEvent.ACTION_UP, 60, 40);
        awaitX(params, 0);
        // Advancing the looper by 1.5 s lets the delayed restore of the saved opacity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(128 / 255f, Phone.bar().getAlpha(), 0.001f);
    }
}
