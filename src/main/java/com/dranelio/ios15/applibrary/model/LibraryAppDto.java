/*
 * Holds one app category and the apps in it. Equality and hash codes use only the category, so two
 * instances with the same category but different app lists are equal.
 */
package com.dranelio.ios15.applibrary.model;

import com.dranelio.ios15.AppInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LibraryAppDto {
    public LibraryAppDto(AppCategory appCategory, List<? extends AppInfo> apps) {
        this.appCategory = appCategory;
        // The cast keeps the caller's list object rather than copying it, so later changes to that
        // list show through getApps.
        this.apps = (List<AppInfo>) apps;
    }

    private final AppCategory appCategory;

    private final List<AppInfo> apps;

    public final AppCategory getAppCategory() {
        return appCategory;
    }

    public final List<AppInfo> getApps() {
        return apps;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof LibraryAppDto)
                && Intrinsics.areEqual(appCategory, ((LibraryAppDto) other).appCategory);
    }

    @Override
    public int hashCode() {
        return appCategory != null ? appCategory.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "LibraryAppDto(appCategory=" + this.appCategory + ", apps=" + this.apps + ')';
    }
}
