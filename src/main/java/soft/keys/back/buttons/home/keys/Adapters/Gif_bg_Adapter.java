package soft.keys.back.buttons.home.keys.Adapters;

import android.content.Context;

import pl.droidsonroids.gif.GifImageView;

/**
 * The 16 GIFs g1 to g16, in the order of the service's gif_pattern, so that the position saved
 * as "gif_pos" is the GIF the bar then shows.
 */
public class Gif_bg_Adapter extends Image_bg_Adapter {
    private static final int GIF_COUNT = 16;

    public Gif_bg_Adapter(Context context, Item_Getter item_getter) {
        super(context, null, item_getter);
    }

    @Override
    void showImage(GifImageView cell, int position) {
        cell.setImageResource(context.getResources().getIdentifier("g" + (position + 1), "drawable", context.getPackageName()));
    }

    @Override
    public int getItemCount() {
        return GIF_COUNT;
    }
}
