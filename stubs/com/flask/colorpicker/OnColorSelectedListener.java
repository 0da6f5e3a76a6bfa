/*
 * Stand-in for the colour picker library, which can't be had from the registry: a small working
 * replacement written from the app's calls. Called when a swatch is tapped.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
