/*
 * Registers an activity named after the package with a ".MainActivity" suffix, labelled as given,
 * in Robolectric's shadow package manager, so the launcher under test lists it as an installed
 * app.
 */
package com.dranelio.ios15;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs launchable apps through Robolectric's package manager. */
public class TestApps {
    public static ComponentName install(String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo activity = packageManager.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        // The MAIN action with the LAUNCHER category is what makes the activity count as an app to
        // launch.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, filter);
        return component;
    }
}
