/*
 * Base data for a home-screen item: its shown text, owning user, id and cell span. The component
 * comes from the intent that each subclass supplies.
 */
package com.dranelio.ios15;

import android.content.ComponentName;
import android.content.Intent;
import android.os.UserHandle;

/**
 * An item that can stand on the home screen: an app or a shortcut to one, taking spanX by spanY
 * cells.
 */
public abstract class ItemInfo {
    public int itemType;
    public CharSequence title;
    public CharSequence contentDescription;
    public long id = -1;
    public UserHandle user;
    public int spanX = 1;
    public int spanY = 1;

    public abstract Intent getIntent();

    public ComponentName getComponentName() {
        Intent intent = getIntent();
        // A null intent, or an intent without an explicit component, gives null.
        return intent == null ? null : intent.getComponent();
    }

    public boolean isDisabled() {
        return false;
    }

    /**
     * Subclasses can extend this string to add their own fields to toString.
     */
    protected String dumpProperties() {
        return "id=" + id + " type=" + itemType + " title=" + title + " user=" + user;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + dumpProperties() + ")";
    }
}
