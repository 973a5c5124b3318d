/*
 * Static helpers for the app's resources and for launching activities; the private constructor
 * keeps the class from being instantiated.
 */
package com.cyrorex.common.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UtilityApp {

    private UtilityApp() {
    }

    /**
     * Resolves a view id by its resource name in the app's package; 0 when there is none.
     */
    public static int getViewId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /**
     * Starts the activity named by its fully qualified class name.
     */
    public static void nextActivity(Activity activity, String activityClassName) {
        Intent intent = new Intent();
        // setClassName takes the package from the context, so the class must belong to this app;
        // an unknown name makes startActivity throw.
        intent.setClassName(activity, activityClassName);
        activity.startActivity(intent);
    }
}
