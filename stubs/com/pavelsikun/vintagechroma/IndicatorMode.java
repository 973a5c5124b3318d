/*
 * Stand-in for IndicatorMode of the VintageChroma colour picker (com.pavelsikun:vintage-chroma),
 * which is not served here: how the dialog writes the colour (hex digits).
 */
package com.pavelsikun.vintagechroma;

public enum IndicatorMode {
    /**
     * Only HEX; the library also has DECIMAL.
     */
    HEX
}
