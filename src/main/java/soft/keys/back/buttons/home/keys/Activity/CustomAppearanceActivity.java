/*
 * Lets the user tune the floating navigation bar's look with two size sliders, an opacity slider
 * and two colour pickers, one for the bar background and one for its buttons. Every change goes
 * into the "Shared Pref FloatingNavBar" preferences through one shared editor, and setting_sub is
 * tagged with the setting that moved. sendToService then commits the editor and broadcasts the
 * "styling_navbar" action. onCreate must run first, because it creates that editor and loads the
 * six toggle flags that each broadcast writes back unchanged. The activity also shows a banner ad,
 * personalized or not according to a separate "pref_ads" preference, and an overflow menu that
 * opens the consent, rating, sharing, contact and privacy screens.
 */
package soft.keys.back.buttons.home.keys.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import soft.keys.back.buttons.home.keys.Common.ChangeConsent_Activity;
import soft.keys.back.buttons.home.keys.Common.ClearTalkLabs_Const;
import soft.keys.back.buttons.home.keys.Common.Privacy_Policy_activity;
import soft.keys.back.buttons.home.keys.R;

public class CustomAppearanceActivity extends AppCompatActivity {
    SeekBar navbar_height, navbar_width, opacityseek;

    TextView indicator1, indicator2;
    ImageView imgview_nav_bg, imgview_btn;

    Intent styling_navbar;
    /**
     * Whole-screen size in pixels, read from the system resources rather than this window; only
     * width is used below, to size the sliders and the stored bar dimensions.
     */
    int height = Resources.getSystem().getDisplayMetrics().heightPixels;
    LinearLayout color_nav_bg, color_btn;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Opaque black; it is the fallback colour when no colour is stored yet, and it then holds the
     * last colour picked in the dialog.
     */
    int mColor = 0xFF000000;
    /**
     * Tag that sendToService stores under "setting_sub"; each listener sets it just before
     * sending, so it names the last change made.
     */
    public String setting_sub = "";
    Toolbar toolbar;
    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";

    /**
     * These six flags are only loaded in onCreate and never changed here; sendToService writes
     * them back so every broadcast carries their stored values.
     */
    private boolean isCheckedVibrate = false;
    private boolean isCheckedSwipe = false;
    private boolean isCheckedLandscape = false;
    private boolean isCheckedPortrait = false;
    private boolean isCheckedNotification = false;
    private boolean isCheckedVertical = false;
    /**
     * Zero selects a standard ad request; any other stored value selects a non-personalized one.
     */
    int ads_const ;

    SharedPreferences spref;
    RelativeLayout layout;

    @Override
    public void onBackPressed() {
        // finish() after super keeps the activity from staying on the back stack when super does
        // not close it.
        super.onBackPressed();
        finish();
    }

    /**
     * Extras bundle that marks an ad request as non-personalized; it is used only when ads_const
     * is non-zero.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the window width from pixels to dp, which the adaptive banner size expects; for
        // example 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // calculate the optimal ad width for the current device
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_appearance);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_back_arrow));
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this,R.drawable.ic_submore));

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        layout =  findViewById(R.id.adView);
        // No ad view is created at all when ads are switched off in the constants class.
        if (ClearTalkLabs_Const.isActive_adMob){
            if (ads_const==0){
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(ClearTalkLabs_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);

                // Initiate a generic request to load it with an ad
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }else {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(getAdSize());
                mAdView.setAdUnitId(ClearTalkLabs_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);

                AdRequest adRequest2 = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                mAdView.loadAd(adRequest2);
            }
        }


        // This editor is shared by every listener and by sendToService, so values put by any
        // caller are saved by the next apply or commit.
        sharedPreferences = getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        color_nav_bg = findViewById(R.id.colorpicker_nav_bg);


        color_btn = findViewById(R.id.colorpicker_btn);

        imgview_nav_bg = findViewById(R.id.imgview_nav_bg);
        imgview_btn = findViewById(R.id.imgview_btn);

        navbar_height = findViewById(R.id.navbar_height);
        navbar_width = findViewById(R.id.navbar_width);
        indicator1 = findViewById(R.id.indicator1);
        indicator2 = findViewById(R.id.indicator2);
        opacityseek = findViewById(R.id.opacityseek);

        isCheckedVibrate = sharedPreferences.getBoolean("isCheckedVibrate", false);
        isCheckedSwipe = sharedPreferences.getBoolean("isCheckedSwipe", false);
        isCheckedLandscape = sharedPreferences.getBoolean("isCheckedLandscape", false);
        isCheckedPortrait = sharedPreferences.getBoolean("isCheckedPortrait", false);
        isCheckedNotification = sharedPreferences.getBoolean("isCheckedNotification", false);
        isCheckedVertical = sharedPreferences.getBoolean("isCheckedVertical", false);

        navbar_width.setMax(100);
        // Opacity progress runs from 0 to 205, and the listener stores progress + 50, so the saved
        // opacity value ranges from 50 to 255.
        opacityseek.setMax(205);
        // The height slider's range depends on screen width; for example a width of 1080 gives a
        // maximum of 720.
        navbar_height.setMax((int) (width / 1.5));

        // With no stored value the default 255 is above the 205 maximum, and SeekBar clamps it to
        // the top of the bar.
        opacityseek.setProgress(sharedPreferences.getInt("init_progress_opacity_seek", 255));

        // In vertical mode only the labels are swapped, because both sliders keep their keys; the
        // default for "init_progress" also becomes width / 2 instead of width.
        if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
            indicator1.setText("Customize Navigation Height");
            indicator2.setText("Customize Navigation Width");
            navbar_height.setProgress(sharedPreferences.getInt("init_progress", width / 2));
            navbar_width.setProgress(sharedPreferences.getInt("init_progress_seek2", 0));

        } else {
            indicator1.setText("Customize Navigation Width");
            indicator2.setText("Customize Navigation Height");
            navbar_width.setProgress(sharedPreferences.getInt("init_progress_seek2", 0));
            navbar_height.setProgress(sharedPreferences.getInt("init_progress", width));
        }


        color_nav_bg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                colorDialog(R.id.colorpicker_nav_bg);
            }
        });

        color_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                colorDialog(R.id.colorpicker_btn);
            }
        });

        opacityseek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both the raw slider position, used to restore the slider, and the shifted value
                // for the bar are stored.
                editor.putInt("init_progress_opacity_seek", progress);
                editor.putInt("opacity_progress", progress + 50);
                editor.apply();
                setting_sub = "HideOption_opacity";
                sendToService();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        navbar_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The width slider's maximum is 100, so for any real screen width this check
                // passes for every position.
                if (progress < width)
                    {
                        editor.putInt("init_progress_seek2", progress);
                        // Maps slider position to a pixel width: 1.25 times progress plus the
                        // navdimen dimension; for example progress 40 gives 50 px plus navdimen.
                        editor.putInt("width_progress", (int) (progress * 1.25 + getResources().getDimension(R.dimen.navdimen)));
                        editor.apply();
                        setting_sub = "Appearance_width";

                        sendToService();
                    }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        navbar_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Compares against the unrounded width / 1.5, so with width 1080 the top position
                // 720 fails the test and is not stored.
                if (progress < width / 1.5) {
                    {
                        editor.putInt("init_progress", progress);
                        // The stored height starts at one third of the screen width; for width
                        // 1080 a progress of 0 to 719 gives 360 to 1079.
                        editor.putInt("height_progress", (width / 3) + progress);
                        Log.v("progressssss", progress + "," + width);
                        editor.apply();
                        setting_sub = "Appearance_height";

                        // Sends 100 ms later; setting_sub is read when the runnable runs, so the
                        // broadcast carries whichever tag was set last by then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendToService();
                            }
                        }, 100);
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // After a 50 ms delay the two preview images are tinted with the stored colours, falling
        // back to mColor, and the stored toggle states are logged.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgview_nav_bg.setColorFilter(sharedPreferences.getInt("colornavbarBackgroundColor", mColor), PorterDuff.Mode.SRC_IN);
                imgview_btn.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor), PorterDuff.Mode.SRC_IN);

                Log.v("togglesinit", sharedPreferences.getBoolean("isCheckedVibrate", false)+","+
                        sharedPreferences.getBoolean("isCheckedSwipe", false)+","+
                        sharedPreferences.getBoolean("isCheckedLandscape", false)+","+
                        sharedPreferences.getBoolean("isCheckedPortrait", false)+","+
                        sharedPreferences.getBoolean("isCheckedNotification", false));
            }
        }, 50);
    }

    private void colorDialog(final int id) {
        // The view id picks the key suffix, so the preferences keys are
        // "colornavbarBackgroundColor" or "colornavbarButtonColor", the same keys used for the
        // preview tint in onCreate.
        final String finalColorName = (id == R.id.colorpicker_nav_bg ? "BackgroundColor" : "ButtonColor");

        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(sharedPreferences.getInt("colornavbar" + finalColorName, mColor))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Keeping the pick in mColor makes it the fallback for any key that has no
                        // stored colour later on.
                        mColor = selectedColor;
                        Log.e("COLOR", "onClick: " + "colornavbar" + finalColorName);
                        editor.putInt("colornavbar" + finalColorName, mColor);
                        editor.apply();

                        if (finalColorName.contains("BackgroundColor")) {
                            Log.e("HHHH", "Nav BG  " + finalColorName);
                            setting_sub = "Appearance_navbar_color";
                            imgview_nav_bg.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                            // A background colour turns off the image, gradient and gif flags;
                            // these puts come after apply(), so the commit in sendToService is
                            // what saves them.
                            editor.putBoolean("isCheckedImage", false);
                            editor.putBoolean("isCheckedGradient", false);
                            if (sharedPreferences.getBoolean("isCheckedGif", false)) {
                                editor.putBoolean("isCheckedGif", false);
                            }
                        } else {
                            Log.e("HHHH", "Nav Button  " + finalColorName);
                            setting_sub = "Appearance_icon_color";
                            imgview_btn.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
                        }
                        // Both branches send; only setting_sub and the tinted preview differ.
                        sendToService();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                })
                .build()
                .show();
    }

    /**
     * Each call creates a new intent with no extras, so everything a receiver could use is what
     * this method and the callers saved in preferences first.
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

        // commit() writes synchronously, so the values are saved before the broadcast is sent,
        // unlike apply().
        editor.commit();
        sendBroadcast(styling_navbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.change_consent:
                Intent ab = new Intent(getApplicationContext(), ChangeConsent_Activity.class);
                // CLEAR_TOP reuses an existing instance of the target activity in this task and
                // drops the activities above it.
                ab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ab);
                return true;


            case R.id.rate:
                // Rating and sharing both need a network; without one a centred short toast is
                // shown and the item still counts as handled.
                if (isOnline()) {
                    Intent r = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    r.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    r.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(r);
                } else {

                    Toast t = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                return true;

            case R.id.share:
                if (isOnline()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String shareBody = "Hi! I'm using a Soft Keys : Designer Back Buttons &amp; Home Key Application. Check it out:http://play.google.com/store/apps/details?id=" + getPackageName();
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "Share with Friends"));
                } else {
                    Toast t = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.show();
                }
                return true;

            case R.id.contact:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // With no app that can handle the mail intent, the exception is swallowed and
                // nothing is shown to the user.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;


            case R.id.privacy:
                Intent p = new Intent(getApplicationContext(), Privacy_Policy_activity.class);
                p.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(p);
                return true;

            // The toolbar's up arrow acts the same as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        // Items not matched above are passed on to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline; a network that is still
        // connecting counts as online.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

}
