/*
 * Holds one app category row: a database id, a category number and a name. Equality and hash code
 * use only categoryId. So two objects with different ids or names but the same categoryId count as
 * the same category, which matches the unique index on category_id.
 */
package com.dranelio.ios15.applibrary.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppCategory {

    private final long id;

    private int categoryId;

    private String categoryName;

    public AppCategory() {
        // Mask 7 sets bits 1, 2 and 4, so every default wins: id 0, categoryId -1 and name "". The
        // 0 passed here for categoryId is dropped.
        this(0, 0, null, 7, null);
    }

    public AppCategory(long id, int categoryId, String categoryName) {
        // A null name throws at once, before any field is set.
        Intrinsics.checkNotNullParameter(categoryName, "categoryName");
        this.id = id;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    // Applies default values for the arguments whose bits are set in the mask
    public AppCategory(long id, int categoryId, String categoryName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? -1 : categoryId, (mask & 4) != 0 ? "" : categoryName);
    }

    public final int getCategoryId() {
        return categoryId;
    }

    public final String getCategoryName() {
        return categoryName;
    }

    public final long getId() {
        return id;
    }

    public boolean equals(Object obj) {
        return obj instanceof AppCategory && categoryId == ((AppCategory) obj).categoryId;
    }

    public int hashCode() {
        return categoryId;
    }

    public String toString() {
        StringBuilder data = new StringBuilder();
        data.append("AppCategory: categoryId = ");
        data.append(categoryId);
        data.append(" - categoryName = ");
        data.append(categoryName);
        return data.toString();
    }
}
