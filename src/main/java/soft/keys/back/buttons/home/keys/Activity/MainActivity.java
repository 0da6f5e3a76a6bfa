/*
 * Hosts the app's home screen. It has a switch that turns the floating navigation bar on or off,
 * four buttons that open its appearance, icon, background and settings screens, and an options
 * menu for sharing, rating, privacy, consent and contact. Flipping the switch saves its state in
 * the "Shared Pref FloatingNavBar" preferences and then broadcasts "styling_navbar", so a listener
 * can read the new values. Each button stores a code in ad_code and then does one of two things.
 * If an interstitial is loaded it shows it, and the ad's close callback opens the matching screen;
 * otherwise it opens the screen at once. On each resume the activity checks the overlay permission
 * first (API 23 and up) and the accessibility service second, and shows a dialog that can't be
 * dismissed until each is granted.
 */
package soft.keys.back.buttons.home.keys.Activity;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

import soft.keys.back.buttons.home.keys.Common.ChangeConsent_Activity;
import soft.keys.back.buttons.home.keys.Common.ClearTalkLabs_Const;
import soft.keys.back.buttons.home.keys.Common.Privacy_Policy_activity;
import soft.keys.back.buttons.home.keys.R;
import soft.keys.back.buttons.home.keys.Service.FloatingAccessibilityService;

public class MainActivity extends AppCompatActivity {

    SwitchCompat swEnableSwitch;

    LinearLayout btnCustomAppearance, btnChangeIcon, btnChangeBackground, btnSetting;
    RelativeLayout layout;
    Toolbar toolbar;
    AlertDialog.Builder builder;
    private InterstitialAd interstitialAd;
    /**
     * Records which button last asked to navigate: 1 is appearance, 2 is icon, 3 is background and
     * 4 is settings. onAdClosed reads it, so it is set before show() is called. While it is still
     * 0, closing an ad opens nothing.
     */
    int ad_code;
    SharedPreferences spref;
    /**
     * Read from the pref_ads preferences in onCreate, and 0 when nothing is stored. With 0 an
     * ordinary ad request is sent; any other value adds the non-personalized extras bundle.
     */
    int ads_const;

    /**
     * Rebuilt on every sendToService call; it carries only the action name, with no extras.
     */
    private Intent styling_navbar;

    /**
     * Preference file holding isCheckedMain and which. Both the switch listener and sendToService
     * write into it through the shared editor.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    /**
     * Follows the switch only after the user changes it. It starts false even when the saved value
     * is true, and sendToService stores this field, not the switch's state.
     */
    public boolean isCheckedMain;
    SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write from this activity, and each batch ends with commit().
     */
    SharedPreferences.Editor editor;

    /**
     * Starts loading an interstitial, with the non-personalized extras only when ads_const is
     * non-zero. It runs once in onCreate and again after each ad closes, so a fresh ad can be
     * ready for the next button tap.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    // Check your logcat output for the hashed device ID e.g.
                    // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            interstitialAd.loadAd(adRequest);
        } else {
            //consent code GDPR  consent
            AdRequest adRequest = new AdRequest.Builder()
                    // Check your logcat output for the hashed device ID e.g.
                    // "Use AdRequest.Builder.addTestDevice("ABCDEF012345") to get test ads on this device."
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Builds the extras that ask AdMob for non-personalized ads by setting npa to "1". A new
     * Bundle is made on each call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Converts the screen width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width in the current orientation. For example, 1080 px at density
     * 2.75 gives 1080 / 2.75 = 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /* -----------------------Call on Create-------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //activity toolbar statusbar color change start
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getColor with a Theme argument exists only from API 23, hence the version check;
            // older devices keep the theme's status bar colour.
            getWindow().setStatusBarColor(getResources().getColor(R.color.statusBarColorMain, getTheme()));
        }

        //start setting toolbar
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here and the up button, home button and title can be turned off.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more));
        //end setting toolbar

        //consent code GDPR  consent
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Read once per onCreate, so a consent value stored later only affects ad requests after
        // this activity is created again.
        ads_const = spref.getInt("ads_const", 0);
        layout = findViewById(R.id.adView);
        //end consent code

        interstitialAd = new InterstitialAd(MainActivity.this);
        // The InterstitialAd object is always created. When adMob is inactive it gets no unit ID,
        // no listener and no load request, so no ad is ever ready and every button opens its
        // screen directly.
        if (ClearTalkLabs_Const.isActive_adMob) {
            interstitialAd.setAdUnitId(ClearTalkLabs_Const.INTERSTITIAL_AD_PUB_ID);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A new ad is requested before navigating, so it can load while the user is on
                    // the next screen.
                    requestNewInterstitial();
                    // The screen the user tapped for opens only once the ad closes. These four
                    // codes match the four button listeners below, including the same which_frag
                    // extras and CLEAR_TOP flag.
                    if (ad_code == 1) {
                        Intent dialogIntent = new Intent(MainActivity.this, CustomAppearanceActivity.class);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                    if (ad_code == 2) {
                        Intent dialogIntent = new Intent(MainActivity.this, CustomNavigationButtonActivity.class);
                        dialogIntent.putExtra("which_frag", "1");
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                    if (ad_code == 3) {
                        Intent dialogIntent = new Intent(MainActivity.this, CustomNavigationButtonActivity.class);
                        dialogIntent.putExtra("which_frag", "2");
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }

                    if (ad_code == 4) {
                        Intent dialogIntent = new Intent(MainActivity.this, SettingsActivity.class);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                }
            });
            // First load request. Until it finishes, isLoaded() is false and the buttons skip the
            // ad.
            requestNewInterstitial();
        }

        //init id
        swEnableSwitch = findViewById(R.id.swEnableSwitch);
        btnCustomAppearance = findViewById(R.id.btnCustomAppearance);
        btnChangeIcon = findViewById(R.id.btnChangeIcon);
        btnChangeBackground = findViewById(R.id.btnChangeBg);
        btnSetting = findViewById(R.id.btnSetting);

        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Defaults to off when nothing has been saved yet. The saved state is restored before the
        // listener is attached. This keeps the restore from committing again and broadcasting to
        // the service on every launch.
        swEnableSwitch.setChecked(sharedPreferences.getBoolean("isCheckedMain", false));

        //OnSwitch Change event.
        swEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // b is the switch's new checked state. Because the listener is attached after the
                // restore above, it runs only for later changes.
                if (b) {
                    isCheckedMain = true;

                } else {
                    isCheckedMain = false;

                }

                // The boolean is committed here and committed again inside sendToService; both
                // writes store the same value.
                editor.putBoolean("isCheckedMain", isCheckedMain);
                editor.commit();
                sendToService();
            }
        });

        //Button click events.

        btnCustomAppearance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before show() so that the close callback knows which screen to open.
                ad_code = 1;
                if (interstitialAd == null) {
                    Intent dialogIntent = new Intent(MainActivity.this, CustomAppearanceActivity.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dialogIntent);
                } else {
                    // Without a loaded ad the screen opens at once, so a slow or failed load never
                    // blocks navigation.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent dialogIntent = new Intent(MainActivity.this, CustomAppearanceActivity.class);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                }
            }
        });


        btnChangeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the appearance button, but the target is
                // CustomNavigationButtonActivity with which_frag "1"; the background button opens
                // the same activity with "2".
                ad_code = 2;
                if (interstitialAd == null) {
                    Intent dialogIntent = new Intent(MainActivity.this, CustomNavigationButtonActivity.class);
                    dialogIntent.putExtra("which_frag", "1");
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dialogIntent);
                } else {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent dialogIntent = new Intent(MainActivity.this, CustomNavigationButtonActivity.class);
                        dialogIntent.putExtra("which_frag", "1");
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                }
            }
        });


        btnChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 3;
                if (interstitialAd == null) {
                    Intent dialogIntent = new Intent(MainActivity.this, CustomNavigationButtonActivity.class);
                    dialogIntent.putExtra("which_frag", "2");
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dialogIntent);
                } else {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent dialogIntent = new Intent(MainActivity.this, CustomNavigationButtonActivity.class);
                        dialogIntent.putExtra("which_frag", "2");
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                }
            }
        });


        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 4 routes to SettingsActivity, which gets no extras.
                ad_code = 4;
                if (interstitialAd == null) {
                    Intent dialogIntent = new Intent(MainActivity.this, SettingsActivity.class);
                    dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(dialogIntent);
                } else {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent dialogIntent = new Intent(MainActivity.this, SettingsActivity.class);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dialogIntent);
                    }
                }
            }
        });
    }

    /**
     * Stores which = "Main" and the current isCheckedMain, then sends the implicit
     * "styling_navbar" broadcast. commit() writes synchronously, so the preferences already hold
     * the new values when the broadcast leaves. A receiver that reads them therefore sees the
     * change.
     */
    public  void sendToService(){
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Main");
        editor.putBoolean("isCheckedMain", isCheckedMain);
        editor.commit();
        sendBroadcast(styling_navbar);
    }

    /**
     * Returns true only when an enabled accessibility service, of any feedback type, belongs to
     * this package and has the given class name. An empty list of enabled services gives false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<? extends AccessibilityService> service) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The service info is compared by its fully qualified class name, which is what
        // service.getName() returns.
        for (AccessibilityServiceInfo enabledService : accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityEvent.TYPES_ALL_MASK)){
            ServiceInfo enabledServiceInfo = enabledService.getResolveInfo().serviceInfo;
            if (enabledServiceInfo.packageName.equals(context.getPackageName()) &&
                enabledServiceInfo.name.equals(service.getName()))
                return true;
        }return false;
    }

    /**
     * Settings.canDrawOverlays is an API 23 method. Both callers reach it only on API 23 and
     * above: onResume guards it directly, and onActivityResult follows allowSystemAlertWindow,
     * which is started only from that guarded branch.
     */
    private boolean canShowOverlays(){
        return Settings.canDrawOverlays(MainActivity.this);
    }

    /**
     * Opens the system overlay-permission screen for this package. 1234 is the request code that
     * onActivityResult compares against.
     */
    public void allowSystemAlertWindow(){
        Intent systemAlertIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(systemAlertIntent, 1234);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the settings screen closes, onResume also runs and repeats the overlay check, so
        // the dialog comes back until permission is granted.
        if (requestCode == 1234){
            canShowOverlays();
        }
    }

    /* -----------------------Call on Resume-------------------*/
    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from the accessibility settings picks up the new
        // state.
        boolean isEnabled = isAccessibilityServiceEnabled(getApplicationContext(), FloatingAccessibilityService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Overlay permission comes first. If it is missing, the dialog is shown and the method
            // returns, so the accessibility prompt waits for a later resume.
            if (!canShowOverlays()){
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Please Allow the Overlay Permission \n\n(Note: if you are unable to access even after" +
                        " allowing the permission please restart the Application)")
                        .setCancelable(false)
                        .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                allowSystemAlertWindow();
                                dialog.cancel();
                            }
                        }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is not cancelable, so Deny is the only other way out, and it
                        // closes the home screen.
                        MainActivity.this.finish();
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setTitle("Overlay Permission");
                alert.show();
                return;
            } else{
                if (!isEnabled){
                    servicePermissionDialog();
                }
            }
        } else {
            // Before API 23 overlays need no runtime grant, so only the accessibility service is
            // checked.
            if (!isEnabled){
                servicePermissionDialog();
            }
        }

    }

    /**
     * Non-cancelable prompt. Allow opens the accessibility settings and Deny finishes the
     * activity. onResume shows it again on each return while the service stays disabled.
     */
    private void servicePermissionDialog(){
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Please Allow the Services Permission" + " for "
                + getResources().getString(R.string.app_name)
                + " app. Enable permission from accessibility.")
                .setCancelable(false)
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // Opens the list where the user enables the service.
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                        dialog.cancel();
                    }
                }).setNegativeButton("Deny", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                MainActivity.this.finish();
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Installed Services Permission");
        alert.show();
    }

    /* -----------------------Call on Home Button Pressed-------------------*/
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        // Only logs; leaving with Home does not change the switch or the service state.
        Log.v("homepressed", "homepressed");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /* ------------------------menu bar options------------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu_main items appear in the toolbar overflow, which uses the
        // ic_more icon set in onCreate.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button is turned off in onCreate, but if this id arrives it is treated like
            // Back.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            case R.id.share: {
                //share application to other app
                if (isOnline()) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Soft Keys : Designer Back Buttons & Home Key Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(shareIntent, "Share with Friends"));

                } else {
                    Toast mToast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();

                }
                //end sharing app
                return true;
            }
            case R.id.rate: {
                //go to play store for rate and review
                if (isOnline()) {
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK lets the store page or browser open in its own task instead of on
                    // top of this activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);

                } else {
                    Toast mToast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();

                }
                return true;
            }
            case R.id.privacy: {
                Intent intent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }
            case R.id.change_consent: {
                // Opens the consent screen; the ads_const it may change is read again only when
                // this activity is next created.
                Intent intent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            }
            case R.id.contact: {
                //contact from here
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("message/rfc822");
                it.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                // The subject and body are left empty for the user to fill in.
                it.putExtra(Intent.EXTRA_SUBJECT, "");
                it.putExtra(Intent.EXTRA_TEXT, "");
                // If no app can take the mail intent, the exception is caught and ignored, and the
                // item still returns true.
                try {
                    startActivity(Intent.createChooser(it, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }

    }


    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline.
     * A network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
