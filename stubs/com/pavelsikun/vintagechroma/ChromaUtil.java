/*
 * Stand-in for ChromaUtil of the VintageChroma colour picker (com.pavelsikun:vintage-chroma), which
 * is not served here: the colour as "#AARRGGBB", or "#RRGGBB" without alpha.
 */
package com.pavelsikun.vintagechroma;

public final class ChromaUtil {
    private ChromaUtil() {
    }

    public static String getFormattedColorString(int color, boolean showAlpha) {
        return showAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF);
    }
}
