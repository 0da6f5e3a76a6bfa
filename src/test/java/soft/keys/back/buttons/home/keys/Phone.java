package soft.keys.back.buttons.home.keys;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import soft.keys.back.buttons.home.keys.Activity.MainActivity;
import soft.keys.back.buttons.home.keys.Service.FloatingAccessibilityService;

/**
 * What a phone does around the app: grants the overlay permission, enables the accessibility
 * service, launches MainActivity as the launcher would and connects the service as the system
 * would.
 */
public final class Phone {
    private Phone() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences navPrefs() {
        return app().getSharedPreferences("Shared Pref FloatingNavBar", Context.MODE_PRIVATE);
    }

    /** The user allowed drawing over other apps and switched the accessibility service on. */
    public static void allowBoth() {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.packageName = app().getPackageName();
        serviceInfo.name = FloatingAccessibilityService.class.getName();
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.serviceInfo = serviceInfo;
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
        shadowOf((AccessibilityManager) app().getSystemService(Context.ACCESSIBILITY_SERVICE))
                .setEnabledAccessibilityServiceList(Collections.singletonList(info));
    }

    public static ActivityController<MainActivity> launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    public static FloatingAccessibilityService connectService() {
        FloatingAccessibilityService service = Robolectric.setupService(FloatingAccessibilityService.class);
        service.onServiceConnected();
        idle();
        return service;
    }

    /** The service connected with the bar switched on, as after a restart of the phone. */
    public static FloatingAccessibilityService barOn() {
        allowBoth();
        navPrefs().edit().putBoolean("isCheckedMain", true).commit();
        return connectService();
    }

    /** The bar's back, home and recents buttons, in the order that it shows them. */
    public static ViewGroup buttons() {
        return (ViewGroup) bar().getChildAt(1);
    }

    /** The drawable resource that a bar button shows. */
    public static int icon(View button) {
        ImageView image = (ImageView) ((ViewGroup) button).getChildAt(0);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlay windows that the service has added: the bar and its empty anchor. */
    public static List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View window : wm.getViews()) {
            if (params(window).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    /** The bar's window, or null while none is shown. */
    public static ViewGroup bar() {
        for (View window : overlays()) {
            if (window instanceof ViewGroup && ((ViewGroup) window).getChildCount() > 0) {
                return (ViewGroup) window;
            }
        }
        return null;
    }

    public static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }
}
