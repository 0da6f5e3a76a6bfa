/*
 * Checks that the main screen's icon and background buttons open CustomNavigationButtonActivity on
 * the right page, and that items picked there reach the bar's views and the nav preferences. open
 * follows the intent MainActivity starts, page reads the fragment in fragment_container, tab
 * selects a page of the background pager, and tapItem clicks a row of whichever list the page
 * holds. Each test first calls a Phone setup, allowBoth or barOn, before any screen is opened.
 */
package soft.keys.back.buttons.home.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import soft.keys.back.buttons.home.keys.Activity.CustomNavigationButtonActivity;
import soft.keys.back.buttons.home.keys.Activity.MainActivity;
import soft.keys.back.buttons.home.keys.Fragment_container.Background_Icons_Theme;
import soft.keys.back.buttons.home.keys.Fragment_container.Background_image_Fragment;
import soft.keys.back.buttons.home.keys.Fragment_container.GIF_image_Fragment;
import soft.keys.back.buttons.home.keys.Fragment_container.Theme_Fragment;

/**
 * The icon and background screens, opened from the main screen's buttons: what they pick is what
 * the bar then shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickTest {

    /** The screen that a main-screen button opens. */
    private static CustomNavigationButtonActivity open(int button) {
        MainActivity main = Phone.launch().get();
        main.findViewById(button).performClick();
        // The screen is built from the intent the click started, so whatever extras the button put
        // on it choose the page. Robolectric's getNextStartedActivity also removes that intent
        // from the queue, so each open call reads its own click's intent.
        CustomNavigationButtonActivity screen = Robolectric.buildActivity(CustomNavigationButtonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Phone.idle();
        return screen;
    }

    private static Fragment page(CustomNavigationButtonActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static View tapItem(View page, int position) {
        Phone.idle();
        // The icon page holds iconsrecycler and both background tabs hold recyclerBg, so one
        // helper serves all three pages.
        RecyclerView list = page.findViewById(page.findViewById(R.id.iconsrecycler) != null ? R.id.iconsrecycler : R.id.recyclerBg);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position outside the shown rows fails here with a NullPointerException.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        Phone.idle();
        return item;
    }

    /** The page of the background screen's pager that shows the given tab. */
    private static Fragment tab(CustomNavigationButtonActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.viewpagerthemebg);
        // The tab is selected before its page is fetched, so the page exists and, as the first
        // test checks for tab 1, is resumed.
        pager.setCurrentItem(position);
        Phone.idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    @Test
    public void eachExtraOpensItsPageAndBothBackgroundTabsOpen() {
        Phone.allowBoth();
        assertTrue(page(open(R.id.btnChangeIcon)) instanceof Background_Icons_Theme);
        CustomNavigationButtonActivity backgrounds = open(R.id.btnChangeBg);
        assertTrue(page(backgrounds) instanceof Theme_Fragment);
        assertTrue(tab(backgrounds, 0) instanceof Background_image_Fragment);
        assertTrue(tab(backgrounds, 1) instanceof GIF_image_Fragment);
        // Tab 1 has just been selected in the line above, so it must be the resumed page.
        assertTrue(tab(backgrounds, 1).isResumed());
    }

    @Test
    public void backgroundTabsShowAgainAfterTheirPageReturns() {
        Phone.allowBoth();
        CustomNavigationButtonActivity screen = open(R.id.btnChangeBg);
        // Swapping in an empty fragment and popping it back destroys and recreates
        // Theme_Fragment's view and its pager.
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new Fragment())
                .addToBackStack(null).commit();
        Phone.idle();
        screen.getSupportFragmentManager().popBackStack();
        Phone.idle();
        assertTrue(page(screen) instanceof Theme_Fragment);
        ViewPager pager = screen.findViewById(R.id.viewpagerthemebg);
        // Tab 0's view must sit in the new pager, not in the pager of the destroyed view.
        assertEquals(pager, tab(screen, 0).getView().getParent());
    }

    @Test
    public void pickedIconRowShowsOnTheBarOnlyWhileCustomIsOn() {
        Phone.barOn();
        View page = page(open(R.id.btnChangeIcon)).getView();

        // With custom icons off, tapping row 4 writes no "icon_back" and the back button keeps
        // ic_back_1.
        tapItem(page, 4);
        assertFalse(Phone.navPrefs().contains("icon_back"));
        assertEquals(R.drawable.ic_back_1, Phone.icon(Phone.buttons().getChildAt(0)));

        page.findViewById(R.id.toggle_custom).performClick();
        // Once toggle_custom is on, row 4 sets the fifth set of icons: back, home and task (bar
        // children 0, 1 and 2) get ic_back_5, ic_home_5 and ic_task_5.
        tapItem(page, 4);
        assertEquals(R.drawable.ic_back_5, Phone.icon(Phone.buttons().getChildAt(0)));
        assertEquals(R.drawable.ic_home_5, Phone.icon(Phone.buttons().getChildAt(1)));
        assertEquals(R.drawable.ic_task_5, Phone.icon(Phone.buttons().getChildAt(2)));
    }

    private static ImageView background() {
        // The bar's first child is the ImageView that shows the background image or GIF.
        return (ImageView) Phone.bar().getChildAt(0);
    }

    @Test
    public void pickedImageShowsOnTheBar() {
        Phone.barOn();
        View page = tab(open(R.id.btnChangeBg), 0).getView();

        // Turning image mode on hides toggleofffound before a row is picked.
        page.findViewById(R.id.imagetoggle).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.toggleofffound).getVisibility());
        tapItem(page, 2);
        // Row 2 is saved as "image_pos" 2.
        assertEquals(2, Phone.navPrefs().getInt("image_pos", 0));
        // The pixel at 0,0 of the bitmap now on the bar is compared with the colour expected from
        // the asset named in the message.
        int pixel = ((BitmapDrawable) background().getDrawable()).getBitmap().getPixel(0, 0);
        assertEquals("assets/navbar_images/background_3.png", Color.rgb(0, 77, 64), pixel);
    }

    @Test
    public void pickedGifShowsOnTheBar() {
        Phone.barOn();
        // "isCheckedImage" is seeded as true so the GIF tab's toggle can be seen to clear it.
        Phone.navPrefs().edit().putBoolean("isCheckedImage", true).commit();
        View page = tab(open(R.id.btnChangeBg), 1).getView();

        page.findViewById(R.id.imagetoggle).performClick();
        assertFalse(Phone.navPrefs().getBoolean("isCheckedImage", true));
        ImageView cell = (ImageView) tapItem(page, 5);
        // Robolectric's drawable shadow records the resource each drawable came from. Both the
        // tapped cell and the bar's background must come from g6.
        assertEquals(R.drawable.g6, shadowOf(cell.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.g6, shadowOf(background().getDrawable()).getCreatedFromResId());
    }
}
