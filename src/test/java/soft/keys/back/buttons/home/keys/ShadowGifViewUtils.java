package soft.keys.back.buttons.home.keys;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's shadow of the GIF library's resource entry point. The library's native decoder is
 * built for Android devices and can't load on the JVM, so GifImageView falls back to
 * ImageView.setImageResource and shows the GIF's first frame.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {

    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        return false;
    }
}
