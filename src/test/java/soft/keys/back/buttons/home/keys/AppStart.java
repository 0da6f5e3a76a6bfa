package soft.keys.back.buttons.home.keys;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: MainActivity from the launcher for a user who allowed the overlay and the
 * accessibility service, the service connected with the bar switched on, and a PNG of the main
 * screen (target/main-screen.png) and of the bar (target/navigation-bar.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.allowBoth();
        Phone.navPrefs().edit().putBoolean("isCheckedMain", true).commit();
        View mainScreen = Phone.launch().get().getWindow().getDecorView();
        Phone.connectService();

        assertTrue(write(mainScreen, "main-screen.png"));
        assertTrue(write(Phone.bar(), "navigation-bar.png"));
    }

    private static boolean write(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
