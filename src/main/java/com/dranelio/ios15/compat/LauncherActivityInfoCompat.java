/*
 * Wraps a ResolveInfo together with the PackageManager that found it, and reads the component,
 * application, label and icon through them.
 */
package com.dranelio.ios15.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity, as the package manager resolves it.
 */
public class LauncherActivityInfoCompat {
    private final ResolveInfo resolveInfo;
    private final PackageManager packageManager;

    /**
     * Package-private: LauncherAppsCompat creates these from its query.
     */
    LauncherActivityInfoCompat(ResolveInfo resolveInfo, PackageManager packageManager) {
        this.resolveInfo = resolveInfo;
        this.packageManager = packageManager;
    }

    public ComponentName getComponentName() {
        return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    public ApplicationInfo getApplicationInfo() {
        return resolveInfo.activityInfo.applicationInfo;
    }

    public CharSequence getLabel() {
        return resolveInfo.loadLabel(packageManager);
    }

    /** The activity's icon drawn for the given screen density, else its default icon. */
    public Drawable getIcon(int density) {
        int iconRes = resolveInfo.getIconResource();
        // 0 means the activity names no icon resource, so the package manager's own icon is used.
        if (iconRes != 0) {
            try {
                // Going through the app's resources allows the requested density instead of the
                // device's.
                Resources resources = packageManager.getResourcesForApplication(getApplicationInfo());
                return resources.getDrawableForDensity(iconRes, density, null);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ignored) {
            }
        }
        // Also reached when the package or the resource cannot be found.
        return resolveInfo.loadIcon(packageManager);
    }
}
