/*
 * Keeps one process-wide object, which init builds from the application context and which owns the
 * shared IconCache. getInstance returns null until init has run, and each later init replaces it.
 */
package com.dranelio.ios15;

import android.content.Context;

/**
 * What the launcher keeps for the whole process, made once at the start.
 */
public class LauncherAppState {
    private static LauncherAppState instance;
    private final IconCache iconCache;

    private LauncherAppState(Context context) {
        iconCache = new IconCache(context);
    }

    public static void init(Context context) {
        instance = new LauncherAppState(context.getApplicationContext());
    }

    public static LauncherAppState getInstance() {
        return instance;
    }

    public IconCache getIconCache() {
        return iconCache;
    }
}
