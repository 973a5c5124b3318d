/*
 * Stand-in for ColorMode of the VintageChroma colour picker (com.pavelsikun:vintage-chroma), which
 * is not served here: the channels the user sets (alpha, red, green, blue).
 */
package com.pavelsikun.vintagechroma.colormode;

public enum ColorMode {
    /**
     * Only ARGB; the library also has RGB, HSV and more.
     */
    ARGB
}
