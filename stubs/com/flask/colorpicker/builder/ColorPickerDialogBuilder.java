/*
 * Stand-in for the colour picker library, which can't be had from the registry: a small working
 * replacement written from the app's calls. build() gives a dialog with the title, a
 * ColorPickerView of density swatches and the two buttons; the positive button reports the
 * selected colour, which is the initial colour while no swatch was tapped. Every wheel type is
 * drawn as the same swatch row.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int initialColor;
    private int density = 10;
    private OnColorSelectedListener onColorSelectedListener;
    private ColorPickerView colorPickerView;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedColor = colorPickerView.getSelectedColor();
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        colorPickerView = new ColorPickerView(context, density, initialColor);
        colorPickerView.setOnColorSelectedListener(onColorSelectedListener);
        builder.setView(colorPickerView);
        return builder.create();
    }
}
