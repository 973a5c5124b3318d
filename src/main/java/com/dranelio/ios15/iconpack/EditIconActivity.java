/*
 * IconInfo only holds three public fields, with no constructor or checks, so each one stays null
 * until a caller sets it.
 */
package com.dranelio.ios15.iconpack;

import android.graphics.drawable.Drawable;

/**
 * Holds the row type of the icon pack list that IconPackAdapter shows.
 */
public class EditIconActivity {
    /** One icon pack: its package, name and icon. */
    public static class IconInfo {
        public String packageName;
        public CharSequence label;
        public Drawable icon;
    }
}
