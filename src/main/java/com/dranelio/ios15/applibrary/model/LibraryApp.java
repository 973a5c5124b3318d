/*
 * One app's row in the library: an id, the category number it belongs to, its package name and an
 * optional install time. Equality and hash code depend only on packageName. So changing categoryId
 * through setCategoryId leaves the hash unchanged, and two rows for the same package compare
 * equal.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LibraryApp {

    private final long id;

    private int categoryId;

    private String packageName;

    private Long timeInstall;

    public LibraryApp() {
        // Mask 15 sets all four bits, so id 0, categoryId -1, packageName "" and timeInstall null
        // are used and the values passed here are ignored.
        this(0, 0, null, null, 15, null);
    }

    public LibraryApp(long id, int categoryId, String packageName, Long timeInstall) {
        // packageName may not be null and throws if it is; timeInstall may be null.
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        this.id = id;
        this.categoryId = categoryId;
        this.packageName = packageName;
        this.timeInstall = timeInstall;
    }

    // Applies default values for the arguments whose bits are set in the mask
    public LibraryApp(long id, int categoryId, String packageName, Long timeInstall, int mask, DefaultConstructorMarker marker) {
        // For example, mask 8 keeps the first three arguments as passed and forces timeInstall to
        // null.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? -1 : categoryId, (mask & 4) != 0 ? "" : packageName, (mask & 8) != 0 ? null : timeInstall);
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final long getId() {
        return id;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final Long getTimeInstall() {
        return timeInstall;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean equals(Object obj) {
        return obj instanceof LibraryApp && Intrinsics.areEqual(packageName, ((LibraryApp) obj).packageName);
    }

    public int hashCode() {
        return packageName.hashCode();
    }

    public String toString() {
        StringBuilder data = new StringBuilder();
        data.append("LibraryApp: categoryId = ");
        data.append(categoryId);
        data.append(" - packageName = ");
        data.append(packageName);
        data.append(" - timeInstall = ");
        data.append(timeInstall);
        return  data.toString();
    }
}
