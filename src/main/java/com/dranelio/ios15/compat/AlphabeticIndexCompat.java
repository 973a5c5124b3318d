/*
 * Trims the label, takes its first code point so a surrogate pair stays whole, and uppercases it
 * in the configuration's locale; a blank label gives an empty string.
 */
package com.dranelio.ios15.compat;

import android.content.Context;

import java.util.Locale;

/**
 * The letter a label is filed under, e.g. "B" for "battery".
 */
public class AlphabeticIndexCompat {
    private final Locale locale;

    public AlphabeticIndexCompat(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    public String computeSectionName(CharSequence label) {
        String text = label.toString().trim();
        return text.isEmpty() ? "" : text.substring(0, text.offsetByCodePoints(0, 1)).toUpperCase(locale);
    }
}
