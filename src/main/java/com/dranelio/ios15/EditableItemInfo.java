/*
 * Declares what a title and icon editor needs from an item: its original and custom titles,
 * component, type and user, setters that take a Context, an icon fetched through an IconCache, and
 * a reload through the Launcher.
 */
package com.dranelio.ios15;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.UserHandle;

/**
 * An item whose title and icon the user can change.
 */
public interface EditableItemInfo {
    String getCustomTitle(Context context);

    ComponentName getComponent();

    void setTitle(Context context, String title);

    Bitmap getIcon(IconCache iconCache);

    String getTitle();

    int getType();

    UserHandle getUser();

    void setIcon(Context context, String icon);

    void reloadIcon(Launcher launcher);
}
