/*
 * Lists launchable activities by asking the package manager for main-launcher activities, for one
 * user only: the calling process's own.
 */
package com.dranelio.ios15.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LauncherAppsCompat {
    private final PackageManager packageManager;

    private LauncherAppsCompat(Context context) {
        packageManager = context.getPackageManager();
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // A new instance is made on each call, on the application context, so no activity is held.
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    /**
     * The launchable activities of one package, or of all packages when packageName is null. Only
     * this process's own user has them here.
     */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandle user) {
        if (!Process.myUserHandle().equals(user)) {
            // Any other user handle gets an empty list rather than an error.
            return Collections.emptyList();
        }
        // setPackage(null) leaves the intent open to all packages.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List<LauncherActivityInfoCompat> list = new ArrayList<>();
        // Flags 0: the default match, in the package manager's order.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            list.add(new LauncherActivityInfoCompat(info, packageManager));
        }
        return list;
    }
}
