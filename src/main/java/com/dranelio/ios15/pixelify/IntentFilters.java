package com.dranelio.ios15.pixelify;

import android.content.IntentFilter;

public class IntentFilters {

    public static IntentFilter buildFilter(String... action) {
        IntentFilter filter = new IntentFilter();
        for (String a : action) {
            filter.addAction(a);
        }
        filter.addDataScheme("package");
        // Matches only this exact package name; 0 is PatternMatcher.PATTERN_LITERAL.
        filter.addDataSchemeSpecificPart("com.ixvabex.android.googlequicksearchbox", 0);
        return filter;
    }
}
