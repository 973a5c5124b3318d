/*
 * Static helpers for handling apps: one reads whether a package is suspended, the other builds a
 * web search intent for a query.
 */
package com.dranelio.ios15.util;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

public class ApplicationUtils {
    private ApplicationUtils() {
    }

    public static boolean isAppSuspended(ApplicationInfo info) {
        // FLAG_SUSPENDED exists only from API 24, so older devices always report false without
        // reading the flags.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (info.flags & ApplicationInfo.FLAG_SUSPENDED) != 0;
    }

    /** The web search for the query, in whichever app handles it. */
    public static Intent getSearchIntent(Context context, String query) {
        return new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, query)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
