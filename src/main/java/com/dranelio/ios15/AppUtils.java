package com.dranelio.ios15;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;

import com.dranelio.ios15.preferences.AppPreferences;
import com.dranelio.ios15.preferences.PreferenceProviderHolder;

public class AppUtils {
    private AppUtils() {
    }

    /** Needs API 28; App calls it only from there on. */
    public static String getProcessName(Context context) {
        return Application.getProcessName();
    }

    public static AppPreferences getPreferences(Context context) {
        return PreferenceProviderHolder.INSTANCE.getPreferences(context);
    }

    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
