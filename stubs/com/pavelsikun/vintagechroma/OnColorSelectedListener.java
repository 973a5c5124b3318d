/*
 * Stand-in for OnColorSelectedListener of the VintageChroma colour picker
 * (com.pavelsikun:vintage-chroma), which is not served here: told the colour the user confirmed.
 */
package com.pavelsikun.vintagechroma;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
