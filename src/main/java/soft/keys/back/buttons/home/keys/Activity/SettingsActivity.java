/*
 * Runs the settings screen: a toolbar menu, an optional anchored banner ad, and six toggles whose
 * states are loaded from and saved to a private preferences file. onCreate must run first, because
 * it opens the preferences editor that every toggle listener uses, registers the notification
 * channel, restores each toggle from stored values and only then attaches listeners. Each toggle
 * click updates its matching boolean field, records which option changed in setting_sub, and calls
 * sendToService. sendToService writes all six flags plus the option name, then broadcasts the
 * "styling_navbar" action. The notification toggle also posts or cancels an ongoing notification
 * before saving.
 */
package soft.keys.back.buttons.home.keys.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import soft.keys.back.buttons.home.keys.Common.ChangeConsent_Activity;
import soft.keys.back.buttons.home.keys.Common.ClearTalkLabs_Const;
import soft.keys.back.buttons.home.keys.Common.Privacy_Policy_activity;
import soft.keys.back.buttons.home.keys.R;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Ad mode read from the "pref_ads" preferences in onCreate; 0 gives a standard banner request,
     * and any other value adds the non-personalized extras.
     */
    int ads_const;

    /**
     * Name of the private preferences file that holds the six toggle flags together with the
     * "which" and "setting_sub" strings.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";

    /**
     * Created once in onCreate and reused by every listener and by sendToService, so none of those
     * may run before onCreate.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Intent styling_navbar;
    ToggleButton verticalbartoggle, swipetoggle, portraittoggle, vibratetoggle, landscapetoggle, notificationtoggle;
    Toolbar toolbar;

    /**
     * Channel id shared by createNotificationChannel and notificationManager, so the notification
     * is built against the channel registered in onCreate.
     */
    private String CHANNEL_ID = "7";
    /**
     * In-memory copies of the six toggle states; sendToService writes all of them at once, so each
     * field must match its toggle before that call.
     */
    private boolean isCheckedLandscape = false, isCheckedNotification = false, isCheckedPortrait = false, isCheckedSwipe = false, isCheckedVertical = false, isCheckedVibrate = false;
    /**
     * Name of the option changed by the last click; it starts empty and is stored under
     * "setting_sub" next to the flags.
     */
    public String setting_sub = "";
    SharedPreferences spref;
    RelativeLayout layout;


    /**
     * Builds the extras passed through AdMobAdapter when ads_const is nonzero; "npa" set to "1"
     * asks for non-personalized ads. A new bundle is built on each call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;

    }

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner.
     * For example, a 1080-pixel-wide screen at density 2.75 gives (int)(1080 / 2.75) = 392,
     * truncated, and the banner height is then picked for that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_submore));


        //----------------------ADS-----------------

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = findViewById(R.id.adView);

        // Ads are added only when the global flag is on; otherwise the adView container stays
        // empty.
        if (ClearTalkLabs_Const.isActive_adMob) {
            // Both branches build the same banner and differ only in whether the request carries
            // the non-personalized extras.
            if (ads_const == 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(ClearTalkLabs_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } else {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(ClearTalkLabs_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()

                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())

                        .build();
                mAdView.loadAd(adRequest);

            }
        }
        //-----------------------------------------
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // This single editor is shared: sendToService and the notification listener both write
        // through it.
        editor = sharedPreferences.edit();

        // The channel is registered before any toggle can post a notification; on Android 8.0 and
        // later a notification on an unregistered channel is not shown.
        createNotificationChannel(this);

        vibratetoggle = findViewById(R.id.vibratetoggle);
        swipetoggle = findViewById(R.id.swipetoggle);
        landscapetoggle = findViewById(R.id.landscapetoggle);
        notificationtoggle = findViewById(R.id.notificationtoggle);
        portraittoggle = findViewById(R.id.portraittoggle);
        verticalbartoggle = findViewById(R.id.verticalbartoggle);

        // Missing keys default to false, so on first launch every toggle starts unchecked.
        isCheckedVibrate = sharedPreferences.getBoolean("isCheckedVibrate", false);
        isCheckedSwipe = sharedPreferences.getBoolean("isCheckedSwipe", false);
        isCheckedLandscape = sharedPreferences.getBoolean("isCheckedLandscape", false);
        isCheckedPortrait = sharedPreferences.getBoolean("isCheckedPortrait", false);
        isCheckedNotification = sharedPreferences.getBoolean("isCheckedNotification", false);
        isCheckedVertical = sharedPreferences.getBoolean("isCheckedVertical", false);


        // Reads the stored value again instead of the field; both hold the same value at this
        // point.
        vibratetoggle.setChecked(sharedPreferences.getBoolean("isCheckedVibrate", false));
        swipetoggle.setChecked(isCheckedSwipe);
        portraittoggle.setChecked(isCheckedPortrait);
        landscapetoggle.setChecked(isCheckedLandscape);
        notificationtoggle.setChecked(isCheckedNotification);
        verticalbartoggle.setChecked(isCheckedVertical);

        // Listeners react to clicks, not checked-change events, so the setChecked calls above do
        // not trigger sendToService; only user taps do.
        vibratetoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibratetoggle.isChecked()) {
                    isCheckedVibrate = true;
                } else {
                    isCheckedVibrate = false;
                }
                setting_sub = "Option_vibration";
                sendToService();
            }
        });
        swipetoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the other toggles, assigning isChecked directly instead of
                // branching.
                isCheckedSwipe = swipetoggle.isChecked();
                setting_sub = "Option_swipe";
                sendToService();
            }
        });
        portraittoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (portraittoggle.isChecked()) {
                    isCheckedPortrait = true;
                } else {
                    isCheckedPortrait = false;
                }
                setting_sub = "Option_portrait";
                sendToService();
            }
        });
        landscapetoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (landscapetoggle.isChecked()) {
                    isCheckedLandscape = true;
                } else {
                    isCheckedLandscape = false;
                }
                setting_sub = "Option_landscape";
                sendToService();

            }
        });
        notificationtoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification is posted or cancelled before the flag is saved and broadcast.
                if (notificationtoggle.isChecked()) {
                    isCheckedNotification = true;
                    notificationManager(getApplicationContext() , true);
                } else {
                    isCheckedNotification = false;
                    notificationManager(getApplicationContext() , false);
                }
                // Saves this flag asynchronously with apply; sendToService then writes it again
                // with commit, together with the other flags.
                editor.putBoolean("isCheckedNotification", isCheckedNotification);
                editor.apply();
                setting_sub = "Option_notification";
                sendToService();
            }
        });
        verticalbartoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verticalbartoggle.isChecked()) {
                    isCheckedVertical = true;
                } else {
                    isCheckedVertical = false;
                }
                setting_sub = "Option_vertical";
                sendToService();

            }
        });

    }



    /**
     * Posts or cancels the app's single notification. When posted, it is marked ongoing and not
     * auto-cancelled, and tapping it opens MainActivity through a PendingIntent. With request code
     * 123 and FLAG_UPDATE_CURRENT, repeated calls reuse and update the same PendingIntent.
     */
    private void notificationManager(Context context , Boolean notification_enable) {

        Intent notificationIntent = new Intent(SettingsActivity.this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(SettingsActivity.this, 123, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Navigation Bar")
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.icon128)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // cancel uses the same id as notify, so it removes exactly the notification posted here.
        if (notification_enable)
            notificationManager.notify(7, builder.build());
        else
            notificationManager.cancel(7);
    }

    /**
     * Creates the channel only on API 26 and up, where channels exist. Creating a channel that
     * already exists with the same id only updates its name and description, so calling this on
     * every onCreate leaves a single channel.
     */
    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name);
            String description = "Channel is for notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Writes every flag, not just the one that changed, plus "which" set to "Setting" and the
     * changed option's name. It then broadcasts an intent with the "styling_navbar" action and no
     * extras, so any receiver has to read the new values from the preferences file.
     */
    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Setting");
        editor.putString("setting_sub", setting_sub);
        editor.putBoolean("isCheckedVibrate", isCheckedVibrate);
        editor.putBoolean("isCheckedSwipe", isCheckedSwipe);
        editor.putBoolean("isCheckedLandscape", isCheckedLandscape);
        editor.putBoolean("isCheckedPortrait", isCheckedPortrait);
        editor.putBoolean("isCheckedNotification", isCheckedNotification);
        editor.putBoolean("isCheckedVertical", isCheckedVertical);
        // commit writes synchronously, so the values are stored before the broadcast below is
        // sent.
        editor.commit();
        sendBroadcast(styling_navbar);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event consumed; unmatched ids fall through to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.privacy:
                Intent privacyIntent = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(privacyIntent);
                return true;
            case R.id.change_consent:
                Intent consentIntent = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                consentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(consentIntent);
                return true;
            case R.id.contact:

                Intent contact = new Intent(android.content.Intent.ACTION_SEND);
                contact.setType("message/rfc822");
                contact.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"support@mailbox.example"});
                contact.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                contact.putExtra(android.content.Intent.EXTRA_TEXT, "");

                // The chooser is started inside try so that a device with no mail app does not
                // crash; the exception is ignored and nothing is shown.
                try {
                    startActivity(Intent.createChooser(contact,
                            "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                }
                return true;
            // The toolbar's back arrow arrives as android.R.id.home and is routed to
            // onBackPressed.
            case android.R.id.home:
                SettingsActivity.this.onBackPressed();
                return true;
            case R.id.rate:
                // Rating and sharing both check connectivity first and show a centered toast
                // instead when offline.
                if (isOnline()) {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rate);
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // The share text ends with a store link built from this app's package name, so
                    // it stays correct under a different application id.
                    share.putExtra(android.content.Intent.EXTRA_TEXT, "Hi! I'm using a Soft Keys : Designer Back Buttons & Home Key " + "Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + getPackageName());
                    share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(share, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
