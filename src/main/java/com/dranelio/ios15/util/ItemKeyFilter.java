/*
 * Matches launcher items against an optional package and user, and can also serve as a map or set
 * key through value equality.
 */
package com.dranelio.ios15.util;

import android.os.UserHandle;

import com.dranelio.ios15.ItemInfo;

import java.util.Objects;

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

    /** Whether item is an app of this package and user; a null package or user stands for any. */
    public boolean matches(ItemInfo item) {
        // An item without a component never matches, even when both filters are null; a filter of
        // ("com.x", null) matches that package under every user.
        return item.getComponentName() != null
                && (packageName == null || packageName.equals(item.getComponentName().getPackageName()))
                && (user == null || user.equals(item.user));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemKeyFilter && Objects.equals(packageName, ((ItemKeyFilter) o).packageName)
                && Objects.equals(user, ((ItemKeyFilter) o).user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, user);
    }
}
