package com.dranelio.ios15.util;

import android.os.UserHandle;

/**
 * Picks the items of one package and user.
 */
public class ItemKeyFilter {
    public final String packageName;
    public final UserHandle user;

    public ItemKeyFilter(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }
}
