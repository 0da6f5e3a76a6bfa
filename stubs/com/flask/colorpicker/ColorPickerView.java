/*
 * Stand-in for the colour picker library, which can't be had from the registry: a small working
 * replacement written from the app's calls. A row of swatches whose hues go once round the colour
 * wheel, one per step of density; a tapped swatch becomes the selected colour and stands taller
 * than the others.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {
    private static final float UNSELECTED_SCALE = 0.6f;
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        selectedColor = initialColor;
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setScaleY(color == initialColor ? 1f : UNSELECTED_SCALE);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v, color);
                }
            });
            addView(swatch, new LayoutParams(0, 3 * padding, 1f));
        }
    }

    private void select(View swatch, int color) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleY(UNSELECTED_SCALE);
        }
        swatch.setScaleY(1f);
        selectedColor = color;
        if (onColorSelectedListener != null) {
            onColorSelectedListener.onColorSelected(color);
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
    }
}
