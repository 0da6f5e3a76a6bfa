/*
 * Stand-in for the colour picker library, which can't be had from the registry: a small working
 * replacement written from the app's calls. Called by the dialog's positive button.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int lastSelectedColor, Integer[] allColors);
}
