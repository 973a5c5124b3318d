/*
 * Builds a shortcut from an AppInfo by copying its item type, title, content description and user,
 * and the intent that app.getIntent() returns at that moment.
 */
package com.dranelio.ios15;

import android.content.Intent;

/**
 * A home-screen shortcut that starts an app.
 */
public class ShortcutInfo extends ItemInfo {
    private final Intent intent;

    public ShortcutInfo(AppInfo app) {
        itemType = app.itemType;
        title = app.title;
        contentDescription = app.contentDescription;
        user = app.user;
        intent = app.getIntent();
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
