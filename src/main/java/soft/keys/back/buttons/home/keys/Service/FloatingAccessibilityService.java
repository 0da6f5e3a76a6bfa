/*
 * Draws a floating navigation bar with back, home and recents buttons as overlay windows owned by
 * an accessibility service, and performs the matching global actions when they are tapped. The bar
 * is built from saved preferences when the service connects. After that, a "styling_navbar"
 * broadcast makes the service re-read those preferences and restyle, resize, rebuild or remove the
 * bar. The three button containers share one touch listener, the service itself. It sorts each
 * gesture into a click, a long click or a drag. A drag moves the bar's window and, when the
 * options are on, slides it to the nearer screen edge on release. A zero-size companion overlay
 * pinned at the top-left corner gives the touch code the screen offset of the overlay coordinate
 * origin.
 */
package soft.keys.back.buttons.home.keys.Service;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.InputStream;

import pl.droidsonroids.gif.GifImageView;

import soft.keys.back.buttons.home.keys.MoveViewTouchListener;
import soft.keys.back.buttons.home.keys.R;

/**
 * Acts as the OnTouchListener for the back, home and recents containers. All gesture fields below
 * therefore describe a single gesture in progress, whichever button started it.
 */
public class FloatingAccessibilityService extends AccessibilityService implements View.OnTouchListener {
    /**
     * Upper bound in milliseconds for a click. A release at or after this, but under
     * MAX_LONG_CLICK_DURATION, counts as a long click instead.
     */
    private static final int MAX_CLICK_DURATION = 200;
    /**
     * Upper bound in milliseconds for a long click. A press held this long or longer, without
     * moving, fires neither action on release.
     */
    private static final int MAX_LONG_CLICK_DURATION = 1500;

    /**
     * Measured in dp, not pixels, because distance() divides by the display density before it is
     * compared with this limit.
     */
    private static final int MAX_CLICK_DISTANCE = 15;
    /**
     * Name of the private SharedPreferences file. Every style, size, icon and long-press setting
     * is read from it, both at build time and when a broadcast arrives.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    WindowManager wm;
    public GradientDrawable gradientDrawable;
    int colorOne;
    int colortwo;
    int colorthree;
    int shapetype;
    private boolean accessClick = true;
    private LinearLayout imgClose;
    private int LAYOUT_FLAG;
    ImageView imgBackButton;

    View movableView;
    AssetManager assetManager;
    String[] imagepath;
    GifImageView bg_imageview;
    ImageView imgHomeButton;
    ImageView imgTaskButton;
    LinearLayout main_ll;
    LinearLayout.LayoutParams mainLinearParam;
    FrameLayout main_fl;
    FrameLayout mfraFrameLayout;
    public int mWidth;
    public int mHeight;
    SharedPreferences sharedPreferences;
    LinearLayout back_ll;
    LinearLayout home_ll;
    LinearLayout task_ll;
    RelativeLayout movablerel;
    Vibrator vibrator;
    Handler mHandler;
    /**
     * Press and release times in tenths of a second. Their difference, dif, is used only in the
     * release log line.
     */
    int current = 0;
    int dif = 0;
    /**
     * Indexed by the "gif_pos" preference, so a stored position must fall in 0..15 for the array's
     * sixteen entries.
     */
    private int[] gif_pattern = {R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4,
            R.drawable.g5, R.drawable.g6, R.drawable.g7, R.drawable.g8,
            R.drawable.g9, R.drawable.g10, R.drawable.g11, R.drawable.g12,
            R.drawable.g13, R.drawable.g14, R.drawable.g15, R.drawable.g16};
    private int leftYValue = 0;
    int mColor = 0x00FFFFFF;
    private BroadcastReceiver powerMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    int prev = 0;
    private int rightYValue = 0;
    /**
     * Reads the current preference values rather than intent extras, so the sender must write its
     * keys before it broadcasts. "which" selects the settings area, and "setting_sub" or
     * "theme_sub" selects the single change to apply.
     */
    private BroadcastReceiver styling_navbar = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restyling runs only while the bar is enabled. The "Main" on/off switch further down
            // is checked outside this guard so it can still turn the bar on.
            if (sharedPreferences.getBoolean("isCheckedMain", false)) {

                if (!sharedPreferences.getString("which", "").equals("") && sharedPreferences.getString("which", "").equals("Setting")) {

                    if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_height")) {

                        // The two size keys follow the bar's axis. In a vertical bar
                        // "height_progress" sets the window height; in a horizontal bar it sets
                        // the width. mainView applies the keys the same way.
                        if (sharedPreferences.getBoolean("isCheckedVertical", false) == true) {

                            // Assumes mainView has already attached main_fl to the window manager,
                            // so its layout params are WindowManager.LayoutParams that
                            // updateViewLayout accepts.
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.height = sharedPreferences.getInt("height_progress", 0);
                            wm.updateViewLayout(main_fl, params);
                        } else {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.width = sharedPreferences.getInt("height_progress", 0);
                            wm.updateViewLayout(main_fl, params);
                        }
                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_width")) {


                        // "width_progress" sets the bar's thickness: the window width when
                        // vertical and the height when horizontal.
                        if (sharedPreferences.getBoolean("isCheckedVertical", false) == true) {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.width = sharedPreferences.getInt("width_progress", 0);
                            wm.updateViewLayout(main_fl, params);
                        } else {
                            WindowManager.LayoutParams params = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                            params.height = sharedPreferences.getInt("width_progress", 0);
                            wm.updateViewLayout(main_fl, params);
                        }
                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_navbar_color")) {

                        Log.e("DEFAULT", "onReceive:===// " + sharedPreferences.getInt("colornavbarBackgroundColor", mColor));
                        // After the solid color is set, clearing the image drawable removes any
                        // picture, GIF or gradient so the color shows through.
                        bg_imageview.setBackgroundColor(sharedPreferences.getInt("colornavbarBackgroundColor", 0x85000000));
                        bg_imageview.setImageResource(0);

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Appearance_icon_color")) {
                        // A single saved color tints all three button icons.
                        imgBackButton.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor));
                        imgHomeButton.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor));
                        imgTaskButton.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor));

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_vibration")) {

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_swipe")) {


                        // Swipe and vertical change the child order or the axis, which are fixed
                        // when the views are built, so the bar is torn down and rebuilt instead of
                        // updated in place.
                        tryRemovingNavView();


                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_vertical")) {
                        tryRemovingNavView();

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("HideOption_opacity")) {
                        // Opacity is stored as 0..255 and mapped to alpha 0..1; for example 128 /
                        // 255f ≈ 0.502.
                        main_fl.setAlpha(sharedPreferences.getInt("opacity_progress", 0) / 255f);

                    } else if (!sharedPreferences.getString("setting_sub", "").equals("") && sharedPreferences.getString("setting_sub", "").equals("Option_notification")) {
                        // The bar is hidden or shown only when "noty" holds "noty". A hidden bar
                        // keeps its window but with GONE visibility, and onTouch ignores drags
                        // while it is not VISIBLE.
                        if (sharedPreferences.getString("noty", "").equals("noty")) {
                            if (sharedPreferences.getBoolean("hide", false)) {
                                main_fl.setVisibility(View.GONE);

                            } else {
                                main_fl.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                } else if (!sharedPreferences.getString("which", "").equals("") && sharedPreferences.getString("which", "").equals("Theme")) {

                    if (!sharedPreferences.getString("theme_sub", "").equals("") && sharedPreferences.getString("theme_sub", "").equals("Bg_Image")) {


                        // The background flags are tested in order image, GIF, gradient; the first
                        // one that is set wins here, and clearing all of them removes the
                        // background image.
                        if (sharedPreferences.getBoolean("isCheckedImage", false)) {
                            try {
                                // "image_pos" indexes the asset file list that setupassets loaded.
                                // A missing entry or an unreadable file is caught below and leaves
                                // the previous image in place.
                                InputStream ims = assetManager.open("navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)]);
                                bg_imageview.setImageBitmap(BitmapFactory.decodeStream(ims));
                                ims.close();
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
                        } else if (sharedPreferences.getBoolean("isCheckedGif", false)) {

                            // Unlike the image branch this has no try, so a "gif_pos" outside the
                            // array's range throws out of onReceive.
                            bg_imageview.setImageResource(gif_pattern[sharedPreferences.getInt("gif_pos", 0)]);
                        } else {
                            bg_imageview.setImageResource(0);

                        }

                    } else if (!sharedPreferences.getString("theme_sub", "").equals("") && sharedPreferences.getString("theme_sub", "").equals("Bg_Gradient")) {
                        // The three saved colors form a GradientDrawable. "shapetype" is passed as
                        // the gradient type (linear, radial or sweep in GradientDrawable's
                        // constants), and the drawable replaces any image background.
                        if (sharedPreferences.getBoolean("isCheckedGradient", false)) {
                            colorOne = sharedPreferences.getInt("colorone", 0);
                            colortwo = sharedPreferences.getInt("colortwo", 0);
                            colorthree = sharedPreferences.getInt("colorthree", 0);

                            shapetype = sharedPreferences.getInt("shapetype", 0);

                            gradientDrawable = new GradientDrawable();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                            gradientDrawable.setGradientType(shapetype);
                            gradientDrawable.setGradientRadius(300);        // radius of gradient if applied
                            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                            bg_imageview.setImageDrawable(gradientDrawable);
                        } else {
                            bg_imageview.setImageResource(0);

                        }

                    } else if (!sharedPreferences.getString("theme_sub", "").equals("") && sharedPreferences.getString("theme_sub", "").equals("Bg_Icon")) {
                        // The stored ints are used directly as drawable resource ids, and the
                        // first icon set is the fallback when a key is absent.
                        imgBackButton.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));
                        imgHomeButton.setImageResource(sharedPreferences.getInt("icon_home", R.drawable.ic_home_1));
                        imgTaskButton.setImageResource(sharedPreferences.getInt("icon_task", R.drawable.ic_task_1));
                    }

                }
            }
            // Turning the bar on builds it and its corner reference view. Turning it off removes
            // both windows.
            if (!sharedPreferences.getString("which", "").equals("") && sharedPreferences.getString("which", "").equals("Main")) {
                if (sharedPreferences.getBoolean("isCheckedMain", false)) {

                    mainView();
                    topLeftView();
                } else {

                    RemovingNavView();
                }

            }

        }
    };

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // wm must be set before mainView, topLeftView or RemovingNavView run, since all of them
        // add or remove windows through it.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Log.v("servicestartedhere", "servicestartedhere");

        // Preferences are opened before the receiver is registered, because onReceive reads them
        // straight away.
        sharedPreferences = getSharedPreferences(SHARED_PREF, MODE_PRIVATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("styling_navbar");
        // From Android 13 the receiver is registered as not exported, so only broadcasts from this
        // app or the system reach it; older releases take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(styling_navbar, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(styling_navbar, intentFilter);
        }


        LocalBroadcastManager.getInstance(this).registerReceiver(powerMenuReceiver,
                new IntentFilter("comtochange.exampletochange.floatingnavigationbartochange" + ".ACCESSIBILITY_ACTION"));
        // Restores the bar when the service connects if it was left enabled. mainView must run
        // before topLeftView because it sets LAYOUT_FLAG, which topLeftView uses for its window
        // type.
        if (sharedPreferences.getBoolean("isCheckedMain", false)) {
            mainView();
            topLeftView();
        }
    }

    /**
     * Builds the whole bar: a FrameLayout window holding a background GifImageView under a
     * LinearLayout of three weighted button containers. It adds the window, then resizes and
     * restyles it from preferences. Any exception is caught and logged, which can leave a partly
     * built bar.
     */
    public void mainView() {

        try {
            // Loads the asset file list first, because the image background step below indexes
            // imagepath.
            setupassets();

            // Screen size is captured here and kept until mainView runs again. The drag and snap
            // code reads mWidth and mHeight from this point.
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            mWidth = getResources().getDisplayMetrics().widthPixels;
            mHeight = getResources().getDisplayMetrics().heightPixels;
            // A no-argument Handler binds to the calling thread's looper. The edge-snap threads in
            // onTouch post their window updates through it.
            mHandler = new Handler();


            main_fl = new FrameLayout(this);
            main_ll = new LinearLayout(this);
            // A weight sum of 3 with three children of weight 1 splits the spare length along the
            // bar's axis into equal thirds, added on top of each container's weightdimen base
            // size.
            main_ll.setWeightSum(3);

            bg_imageview = new GifImageView(this);
            bg_imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams frameLayoutParams = null;
            LinearLayout.LayoutParams itemLayoutParam = null;
            // "isCheckedVertical" swaps the axes: a vertical bar stacks the buttons top to bottom
            // and sizes each container by height, while a horizontal bar lines them up by width.
            if (sharedPreferences.getBoolean("isCheckedVertical", false)) {

                main_ll.setOrientation(LinearLayout.VERTICAL);
                frameLayoutParams = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.navdimen), mWidth);
                mainLinearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                itemLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.weightdimen));

            } else {

                main_ll.setOrientation(LinearLayout.HORIZONTAL);
                frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.navdimen));
                mainLinearParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                itemLayoutParam = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.weightdimen), ViewGroup.LayoutParams.MATCH_PARENT);

            }
            // One LayoutParams instance is shared by all three containers, so a later change to it
            // affects each of them.
            itemLayoutParam.gravity = Gravity.CENTER;
            main_fl.setLayoutParams(frameLayoutParams);
            main_ll.setLayoutParams(mainLinearParam);

            back_ll = new LinearLayout(this);
            home_ll = new LinearLayout(this);
            task_ll = new LinearLayout(this);

            back_ll.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp));
            home_ll.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp));
            task_ll.setPadding((int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp), (int) getResources().getDimension(R.dimen._10sdp));

            // Resolves the theme's selectable-item background as a press highlight. setForeground
            // exists only from Android 6, so older releases get no highlight.
            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                back_ll.setForeground(getDrawable(outValue.resourceId));
                home_ll.setForeground(getDrawable(outValue.resourceId));
                task_ll.setForeground(getDrawable(outValue.resourceId));
            }


            itemLayoutParam.weight = 1;
            back_ll.setLayoutParams(itemLayoutParam);
            home_ll.setLayoutParams(itemLayoutParam);
            task_ll.setLayoutParams(itemLayoutParam);


            // These calls need back_ll, home_ll and task_ll to exist already, because they attach
            // listeners to them. They create the ImageViews that are added just below.
            configureBackButton();
            configureHomeButton();
            configureTaskButton();


            back_ll.addView(imgBackButton);
            home_ll.addView(imgHomeButton);
            task_ll.addView(imgTaskButton);
            // With the swipe option on, the order becomes recents, home, back from the start edge.
            // The background view is added first in both branches so it is drawn beneath the
            // buttons.
            if (!sharedPreferences.getBoolean("isCheckedSwipe", false)) {
                main_fl.addView(bg_imageview);
                main_ll.addView(back_ll);
                main_ll.addView(home_ll);
                main_ll.addView(task_ll);
            } else {
                main_fl.addView(bg_imageview);
                main_ll.addView(task_ll);
                main_ll.addView(home_ll);
                main_ll.addView(back_ll);
            }

            // From Android 8 third-party overlays must use TYPE_APPLICATION_OVERLAY; earlier
            // releases use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
            }

            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, and FLAG_NOT_TOUCH_MODAL
            // lets touches outside the bar pass through to it.
            WindowManager.LayoutParams params = null;
            if (sharedPreferences.getBoolean("isCheckedVertical", false)) {
                params =
                        new WindowManager.LayoutParams((int) getResources().getDimension(R.dimen.navdimen),
                                mWidth,
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                                        .FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);
            } else {
                params =
                        new WindowManager.LayoutParams(mWidth,
                                (int) getResources().getDimension(R.dimen.navdimen),
                                LAYOUT_FLAG,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                                        .FLAG_NOT_TOUCH_MODAL,
                                PixelFormat.TRANSLUCENT);
            }
            // With TOP|START gravity, x and y are offsets from the top-left corner. The initial y
            // of the full display height asks for the bottom of the screen, with x at half the
            // width.
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = mWidth / 2;
            params.y = wm.getDefaultDisplay().getHeight();


            // main_ll is added after bg_imageview so the buttons are drawn above the background.
            main_fl.addView(main_ll);


            wm.addView(main_fl, params);

            // Once the window is attached, the saved sizes replace the built-in ones. With no
            // saved values, a vertical bar gets height mWidth / 2, and a horizontal one gets width
            // mWidth; the thickness then falls back to navdimen.
            if (sharedPreferences.getBoolean("isCheckedVertical", false) == true) {
                WindowManager.LayoutParams params1 = (WindowManager.LayoutParams) main_fl.getLayoutParams();

                params1.height = sharedPreferences.getInt("height_progress", mWidth / 2);
                wm.updateViewLayout(main_fl, params1);
            } else {
                WindowManager.LayoutParams params1 = (WindowManager.LayoutParams) main_fl.getLayoutParams();

                params1.width = sharedPreferences.getInt("height_progress", mWidth);
                wm.updateViewLayout(main_fl, params1);
            }

            if (sharedPreferences.getBoolean("isCheckedVertical", false) == true) {
                WindowManager.LayoutParams params1 = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                params1.width = sharedPreferences.getInt("width_progress", (int) getResources().getDimension(R.dimen.navdimen));
                wm.updateViewLayout(main_fl, params1);
            } else {
                WindowManager.LayoutParams params1 = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                params1.height = sharedPreferences.getInt("width_progress", (int) getResources().getDimension(R.dimen.navdimen));
                wm.updateViewLayout(main_fl, params1);
            }
            // Saved colors and icons replace the defaults that the configure methods set.
            bg_imageview.setBackgroundColor(sharedPreferences.getInt("colornavbarBackgroundColor", 0x85000000));
            imgBackButton.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor));
            imgHomeButton.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor));
            imgTaskButton.setColorFilter(sharedPreferences.getInt("colornavbarButtonColor", mColor));
            imgBackButton.setImageResource(sharedPreferences.getInt("icon_back", R.drawable.ic_back_1));
            imgHomeButton.setImageResource(sharedPreferences.getInt("icon_home", R.drawable.ic_home_1));
            imgTaskButton.setImageResource(sharedPreferences.getInt("icon_task", R.drawable.ic_task_1));

            // The three background checks do not exclude one another. If several flags are set,
            // each later one overwrites the image, so gradient wins over GIF and GIF wins over
            // picture.
            if (sharedPreferences.getBoolean("isCheckedImage", false)) {
                try {
                    InputStream ims = assetManager.open("navbar_images/" + imagepath[sharedPreferences.getInt("image_pos", 0)]);
                    bg_imageview.setImageBitmap(BitmapFactory.decodeStream(ims));
                    ims.close();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                Log.v("imageformservice", "imageformservice," + sharedPreferences.getInt("image_pos", 0));
            }
            if (sharedPreferences.getBoolean("isCheckedGif", false)) {
                bg_imageview.setImageResource(gif_pattern[sharedPreferences.getInt("gif_pos", 0)]);


            }

            if (sharedPreferences.getBoolean("isCheckedGradient", false)) {
                colorOne = sharedPreferences.getInt("colorone", 0);
                colortwo = sharedPreferences.getInt("colortwo", 0);
                colorthree = sharedPreferences.getInt("colorthree", 0);

                shapetype = sharedPreferences.getInt("shapetype", 0);

                gradientDrawable = new GradientDrawable();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    gradientDrawable.setColors(new int[]{colorOne, colortwo, colorthree});
                gradientDrawable.setGradientType(shapetype);
                gradientDrawable.setGradientRadius(300);        // radius of gradient if applied
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                bg_imageview.setImageDrawable(gradientDrawable);
            }

            // Applies the resting opacity, with 255 (fully opaque) when nothing is saved. onTouch
            // raises it to 1 while pressed and restores this value afterwards.
            main_fl.setAlpha(sharedPreferences.getInt("opacity_progress", 255) / 255f);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Zero-size overlay pinned at the top-left. onTouch reads its screen position to turn raw
     * screen coordinates into window layout coordinates.
     */
    private View topLeftView;

    /**
     * Adds a fresh reference view on each call. Call it after mainView, since it uses the
     * LAYOUT_FLAG that mainView sets.
     */
    public void topLeftView() {
        topLeftView = new FrameLayout(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            topLeftView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE);

        }

        // An empty FrameLayout with WRAP_CONTENT has no children to give it size, so this window
        // covers nothing. It takes the same non-focusable, non-modal flags as the bar.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        // Placed at the top-left with no offset, so getLocationOnScreen on it gives the screen
        // position where overlay coordinate 0,0 lands.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;


        wm.addView(topLeftView, params);

    }

    /**
     * Only logs the new orientation. The bar is not rebuilt here, so mWidth and mHeight keep the
     * values from the last mainView call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.v("MainService", "onConfigurationChanged");
        Log.v("MainService", "Orientation is: " + (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "portrait" : (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "unknown")));

    }

    private void initNavBar() {
        mfraFrameLayout = new FrameLayout(this);
        WindowManager.LayoutParams mfraParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mfraParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            mfraParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            mfraParams.format = PixelFormat.TRANSLUCENT;

            mfraParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mfraParams.height = (int) getResources().getDimension(R.dimen.navdimen);
            mfraParams.x = 0;
            mfraParams.y = 0;
            mfraParams.gravity = Gravity.CENTER;
            LayoutInflater.from(this).inflate(R.layout.layout_custom_btns, mfraFrameLayout);
            wm.addView(mfraFrameLayout, mfraParams);

            topLeftView = new View(this);
            WindowManager.LayoutParams topLeftParams =
                    new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                            PixelFormat.TRANSLUCENT);

            topLeftParams.gravity = Gravity.TOP | Gravity.LEFT;
            topLeftParams.x = 0;
            topLeftParams.y = 0;
            topLeftParams.width = 0;
            topLeftParams.height = 0;


            wm.addView(topLeftView, topLeftParams);


            movablerel = mfraFrameLayout.findViewById(R.id.movablerel);
            movableView = mfraFrameLayout.findViewById(R.id.movablerel);
            movableView.setOnTouchListener(new MoveViewTouchListener(movableView));
            Log.v("servicestartedhere", "serviceinithere");


        }

    }


    /**
     * The container, not the icon, gets the listeners, so the padded area around the icon responds
     * too.
     */
    private void configureBackButton() {
        imgBackButton = new ImageView(this);
        imgBackButton.setImageResource(R.drawable.ic_back_1);

        // Because onTouch consumes ACTION_DOWN, the framework's own click detection never runs.
        // This listener is reached through performClick from onTouch.
        back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Vibrates for 200 ms before the action when the option is on. Android 8
                        // and later use a one-shot VibrationEffect, and older releases use the
                        // duration-only call. Below Android 5 a tap does nothing.
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                vibrator.vibrate(200);
                            }
                        }

                        performGlobalAction(GLOBAL_ACTION_BACK);
                    }
                }
            }
        });
        // Reached through performLongClick from onTouch, for a press held at least 200 ms and
        // under 1500 ms without leaving the click distance.
        back_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // "back_pos" holds an action code: 0 means no action, and each numbered branch
                // starts a screen or a global action. The listener returns true whatever the code.
                if (sharedPreferences.getInt("back_pos", 0) != 0) {
                    if (sharedPreferences.getInt("back_pos", 0) == 1) {
                        //Settings
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 2) {
                    } else if (sharedPreferences.getInt("back_pos", 0) == 3) {
                        //Web search
                        Intent mIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 4) {
                        //Battery
                        Intent mIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("back_pos", 0) == 5) {
                        //Quick Settings
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 6) {
                        //Split screen
                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 7) {
                        //Voice Assistant
                        Intent mIntent = new Intent("android.intent.action.VOICE_COMMAND");
                        // Only the voice branch guards startActivity; if no app handles the
                        // intent, the exception is discarded. An exception from another branch
                        // rises into onTouch's catch, because the long click runs inside onTouch.
                        try {
                            startActivity(mIntent);
                        } catch (Exception e) {
                        }

                    } else if (sharedPreferences.getInt("back_pos", 0) == 8) {
                        //Phone Dialer
                        Intent mIntent = new Intent("android.intent.action.DIAL");
                        startActivity(mIntent);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 9) {
                        //Clock
                        Intent mIntent = new Intent("android.intent.action.QUICK_CLOCK");
                        startActivity(mIntent);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 10) {
                        //Power dialog
                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                    } else if (sharedPreferences.getInt("back_pos", 0) == 11) {
                    }
                }


                return true;
            }
        });
        // The service is the shared touch listener. It decides whether the click and long-click
        // listeners above fire at all.
        back_ll.setOnTouchListener(this);
    }

    /**
     * Same pattern as the back button: a tap goes home, and a long press runs the action stored
     * under "home_pos".
     */
    private void configureHomeButton() {
        imgHomeButton = new ImageView(this);
        imgHomeButton.setImageResource(R.drawable.ic_home_1);
        home_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                vibrator.vibrate(200);
                            }
                        }

                        performGlobalAction(GLOBAL_ACTION_HOME);
                    }
                }
            }
        });
        home_ll.setOnTouchListener(this);
        home_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (sharedPreferences.getInt("home_pos", 0) != 0) {
                    if (sharedPreferences.getInt("home_pos", 0) == 1) {
                        //Settings
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 2) {
                    } else if (sharedPreferences.getInt("home_pos", 0) == 3) {
                        //Web search
                        Intent mIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 4) {
                        //Battery
                        Intent mIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("home_pos", 0) == 5) {
                        //Quick Settings
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 6) {
                        //Split screen
                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 7) {
                        //Voice Assistant
                        Intent mIntent = new Intent("android.intent.action.VOICE_COMMAND");
                        try {
                            startActivity(mIntent);
                        } catch (Exception e) {
                        }
                    } else if (sharedPreferences.getInt("home_pos", 0) == 8) {
                        //Phone Dialer
                        Intent mIntent = new Intent("android.intent.action.DIAL");
                        startActivity(mIntent);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 9) {
                        //Clock
                        Intent mIntent = new Intent("android.intent.action.QUICK_CLOCK");
                        startActivity(mIntent);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 10) {
                        //Power dialog
                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                    } else if (sharedPreferences.getInt("home_pos", 0) == 11) {
                    }
                }


                return true;
            }


        });
        home_ll.setOnTouchListener(this);

    }

    /**
     * Same pattern as the back button: a tap opens recents, and a long press runs the action
     * stored under "recent_pos".
     */
    private void configureTaskButton() {
        imgTaskButton = new ImageView(this);
        // This starting icon is replaced in mainView by the saved "icon_task" value, or by its
        // default when none is saved.
        imgTaskButton.setImageResource(R.drawable.ic_list);
        task_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (sharedPreferences.getBoolean("isCheckedVibrate", false)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                try {
                                    vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                vibrator.vibrate(200);
                            }
                        }

                        performGlobalAction(GLOBAL_ACTION_RECENTS);
                    }
                }
            }
        });
        task_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // "recent_pos" uses the same action codes as "back_pos" and "home_pos".
                if (sharedPreferences.getInt("recent_pos", 0) != 0) {
                    if (sharedPreferences.getInt("recent_pos", 0) == 1) {
                        //Settings
                        Intent mIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("recent_pos", 0) == 2) {
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 3) {
                        //Web search
                        Intent mIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("recent_pos", 0) == 4) {
                        //Battery
                        Intent mIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                        startActivity(mIntent);

                    } else if (sharedPreferences.getInt("recent_pos", 0) == 5) {
                        //Quick Settings
                        performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 6) {
                        //Split screen
                        performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 7) {
                        //Voice Assistant
                        Intent mIntent = new Intent("android.intent.action.VOICE_COMMAND");
                        try {
                            startActivity(mIntent);
                        } catch (Exception e) {
                        }
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 8) {
                        //Phone Dialer
                        Intent mIntent = new Intent("android.intent.action.DIAL");
                        startActivity(mIntent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 9) {
                        //Clock
                        Intent mIntent = new Intent("android.intent.action.QUICK_CLOCK");
                        startActivity(mIntent);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 10) {
                        //Power dialog
                        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
                    } else if (sharedPreferences.getInt("recent_pos", 0) == 11) {
                    }
                }


                return true;
            }


        });
        // Keeps task_ll's gestures under the same classification as the other two buttons.
        task_ll.setOnTouchListener(this);

    }


    /**
     * The long-press actions start their screens from this service, outside any activity's task,
     * which Android allows only with FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Gesture state written on ACTION_DOWN and read on MOVE and UP. One set serves all three
     * buttons, so it describes a single gesture at a time.
     */
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    private float dX;
    private float dY;
    private boolean stayedWithinClickDistance;
    private boolean moving;
    private int originalXPos;
    private int originalYPos;

    /**
     * Straight-line distance between two raw screen points, converted to dp. For example a 45 px
     * move at density 3 is 15 dp, which does not exceed MAX_CLICK_DISTANCE, so the press still
     * counts as a click.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        return pxToDp((float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)));
    }

    /**
     * Divides by the display density, so 30 px at density 2 gives 15 dp.
     */
    private float pxToDp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }


    /**
     * Turns each gesture on a button into exactly one outcome: a click, a long click, a drag of
     * the bar's window, or nothing. A drag ends with an optional slide to the nearer screen edge.
     * Exceptions are caught and reported as an unconsumed event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            // Records the press time and point, resets the click-distance and moving flags, and
            // saves main_ll's screen position as the drag origin.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                pressStartTime = System.currentTimeMillis();
                pressedX = motionEvent.getRawX();
                pressedY = motionEvent.getRawY();
                stayedWithinClickDistance = true;
                prev = (int) (System.currentTimeMillis() / 100);
                accessClick = true;
                // On DOWN this marks the view selected. The same call on MOVE passes false, so the
                // selection clears with the first move event.
                view.setSelected(motionEvent.getAction() == MotionEvent.ACTION_DOWN);
                // The bar is fully opaque while touched. The release branch restores the saved
                // opacity 1500 ms later.
                main_fl.setAlpha(1f);
                float x = motionEvent.getRawX();
                float y = motionEvent.getRawY();

                Log.v("onDown", "touch here");

                moving = false;

                // main_ll's top-left corner on screen at press time is the point that follows the
                // finger during a drag.
                int[] location = new int[2];
                main_ll.getLocationOnScreen(location);

                originalXPos = location[0];
                originalYPos = location[1];

                // Offset from the finger to the bar's corner. For example, bar at (100, 1800) and
                // press at (300, 1850) give dX = -200 and dY = -50.
                dX = originalXPos - x;
                dY = originalYPos - y;
                Log.v("motionEventDown", "hre");
                // Consumed, so the view's own click and long-click detection never starts: this
                // listener alone turns the gesture into one click or one long click.
                return true;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {


                // Once the finger passes 15 dp the press can no longer become a click or long
                // click; only the next ACTION_DOWN resets the flag.
                if (stayedWithinClickDistance && distance(pressedX, pressedY, motionEvent.getRawX(), motionEvent.getRawY()) > MAX_CLICK_DISTANCE) {
                    stayedWithinClickDistance = false;
                }
                accessClick = false;
                view.setSelected(motionEvent.getAction() == MotionEvent.ACTION_DOWN);

                // Drags are ignored while the bar is hidden by the notification option.
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) main_fl.getLayoutParams();
                if (main_fl.getVisibility() == View.VISIBLE) {


                    int[] location = new int[2];
                    // Read on each move because the overlay origin's screen position can change,
                    // for example when system bars show or hide.
                    topLeftView.getLocationOnScreen(location);

                    // Continuing the example with dX = -200 and dY = -50, a finger at (340, 1830)
                    // puts the bar's corner at (140, 1780) on screen.
                    int newX = (int) (dX + motionEvent.getRawX());
                    int newY = (int) (dY + motionEvent.getRawY());

                    // Until the first real move, a shift of under one pixel is ignored. Once
                    // moving is true, every MOVE updates the window.
                    if (Math.abs(newX - originalXPos) < 1 && Math.abs(newY - originalYPos) < 1 && !moving) {
                        return false;
                    }

                    // Subtracting the reference view's screen position turns screen coordinates
                    // into window layout coordinates. With the reference view at (0, 0), the
                    // window gets x = 140 and y = 1780.
                    layoutParams.x = newX - location[0];
                    layoutParams.y = newY - location[1];

                    // Setting moving after the first real update makes later jitters of under one
                    // pixel move the window as well.
                    wm.updateViewLayout(main_fl, layoutParams);
                    moving = true;
                    Log.v("heretouch", "" + moving);
                }
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                    motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                // Sorts the release by duration while the finger stayed within 15 dp: 150 ms is a
                // click, 600 ms is a long click, and 2000 ms fires neither. Any press that left
                // the click distance fires neither.
                long pressDuration = System.currentTimeMillis() - pressStartTime;
                if (pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance) {
//Click event has occurred
                    view.performClick();
                } else if (pressDuration < MAX_LONG_CLICK_DURATION && stayedWithinClickDistance) {
                    view.performLongClick();
                }

                // Elapsed press time in tenths of a second, used only in the log line below; a
                // 0.75 s press gives 7 or 8.
                current = (int) (System.currentTimeMillis() / 100);
                dif = current - prev;

                Log.v("FetchedData", "," + dif +
                        ",dX=" + dX +
                        ",dY=" + dY +
                        ",event.getRawX()=" + motionEvent.getRawX() +
                        ",event.getRawY()=" + motionEvent.getRawY() +

                        ",event.getX()=" + motionEvent.getX() +
                        ",event.getY()=" + motionEvent.getY() +

                        ",((int) (dX + event.getRawX()))=" + ((int) (dX + motionEvent.getRawX())) +
                        ",(int) (dY + event.getRawY())=" + ((int) (dY + motionEvent.getRawY())) +

                        ",System.currentTimeMillis() =" + System.currentTimeMillis());

                // Built on the touch thread, so the delayed opacity reset runs on the UI thread
                // 1.5 s after each release. Several quick releases queue several resets.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        main_fl.setAlpha(sharedPreferences.getInt("opacity_progress", 255) / 255f);

                        Log.v("opacityhere", "opacity change,");
                    }
                }, 1500);
                Log.v("heretouchUP", "" + moving + "," + pressDuration);


                // Edge snapping follows only a real drag. A plain click or long click falls
                // through and returns false.
                if (moving) {
                    // The slide starts from the finger's raw X at release rather than from the
                    // window's current x.
                    final int releaseX = (int) motionEvent.getRawX();
                    final WindowManager.LayoutParams layoutParams1 = (WindowManager.LayoutParams) main_fl.getLayoutParams();

                    // In portrait with the portrait option on, a release in the left half slides
                    // the window to x = 0 and a release in the right half slides it to the right
                    // edge.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && sharedPreferences.getBoolean("isCheckedPortrait", false)) {
                        if (mWidth / 2 >= releaseX) {
                            // Runs on a background thread so the roughly 1 ms pauses between steps
                            // do not block the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Moves one pixel per step from releaseX down to 0 inclusive,
                                    // so a release at x = 300 posts 301 updates.
                                    for (int curXValue = releaseX; curXValue >= 0; curXValue -= 1) {
                                        try {
                                            //To smoothly move the dialog
                                            Thread.sleep(1);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        final int finalRawX = curXValue;

                                        // Window updates for main_fl are posted to mHandler
                                        // because the view must be changed on the thread that
                                        // created it. layoutParams1 is main_fl's own params
                                        // object, so each step mutates it before updating.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutParams1.x = finalRawX;
                                                wm.updateViewLayout(main_fl, layoutParams1);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            leftYValue = layoutParams1.y;
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The right-edge target is mWidth minus the window width, so
                                    // the window ends flush with the edge. For example, a release
                                    // at 700 with mWidth 1080 and width 300 steps x from 700 to
                                    // 780, posting 81 updates.
                                    for (int curXValue = releaseX; curXValue <= mWidth - layoutParams1.width; curXValue += 1) {
                                        try {
                                            //To smoothly move the dialog
                                            Thread.sleep(1);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        final int finalRawX = curXValue;

                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutParams1.x = finalRawX;
                                                wm.updateViewLayout(main_fl, layoutParams1);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            rightYValue = layoutParams1.y;
                        }


                    }
                    // The landscape case uses the same slide logic, gated by its own option, and
                    // takes mHeight as the span to compare and clamp against.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && sharedPreferences.getBoolean("isCheckedLandscape", false)) {
                        if (mHeight / 2 >= releaseX) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int curXValue = releaseX; curXValue >= 0; curXValue -= 1) {
                                        try {
                                            //To smoothly move the dialog
                                            Thread.sleep(1);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        final int finalRawX = curXValue;

                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutParams1.x = finalRawX;
                                                wm.updateViewLayout(main_fl, layoutParams1);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            leftYValue = layoutParams1.y;
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // As in portrait, the target is the span minus the window
                                    // width; here the span is mHeight as recorded by the last
                                    // mainView call.
                                    for (int curXValue = releaseX; curXValue <= mHeight - layoutParams1.width; curXValue += 1) {
                                        try {
                                            //To smoothly move the dialog
                                            Thread.sleep(1);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        final int finalRawX = curXValue;

                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                layoutParams1.x = finalRawX;
                                                wm.updateViewLayout(main_fl, layoutParams1);
                                            }
                                        });
                                    }
                                }
                            }).start();
                            rightYValue = layoutParams1.y;
                        }
                    }

                    // A finished drag consumes the release. A drag with neither snapping option
                    // active also reaches this line.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached by MOVE events and by releases that were not drags. The click or long click has
        // already been performed directly, so returning false does not lose it.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Grouped in one try because unregisterReceiver throws IllegalArgumentException if the
            // receiver was not registered; a failure there skips the steps after it.
            unregisterReceiver(styling_navbar);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(powerMenuReceiver);
            RemovingNavView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists the files under the "navbar_images" asset folder. The "image_pos" preference indexes
     * this array. If listing fails, imagepath keeps its earlier value, which may be null.
     */
    private void setupassets() {
        assetManager = getAssets();
        try {

            imagepath = assetManager.list("navbar_images");
            for (String filenames : imagepath) {
                Log.v("images", filenames + "/n");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the bar and the corner reference view. The window-token checks make it safe to call
     * when either was never added or is already removed.
     */
    public void RemovingNavView() {
        if (main_fl != null && main_fl.getWindowToken() != null) {


            wm.removeView(main_fl);


        }
        if (topLeftView != null && topLeftView.getWindowToken() != null) {
            wm.removeView(topLeftView);
        }
        if (sharedPreferences.getBoolean("Option_swipe", false) == true) {
        }


    }

    /**
     * Rebuilds the bar so that options fixed at build time, such as button order and axis, take
     * effect. The corner reference view stays in place, since only main_fl is removed before
     * mainView runs again.
     */
    public void tryRemovingNavView() {

        if (main_fl != null && main_fl.getWindowToken() != null) {


            wm.removeView(main_fl);


        }


        // mainView creates fresh views and a fresh window, and applies the current preferences
        // from scratch.
        mainView();

        if (sharedPreferences.getBoolean("Option_swipe", false) == true) {
        }


    }
}
