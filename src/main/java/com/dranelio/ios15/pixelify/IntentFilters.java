/*
 * Builds an IntentFilter for the given actions that matches only intents whose data is a package:
 * URI naming one fixed package.
 */
package com.dranelio.ios15.pixelify;

import android.content.IntentFilter;
import android.os.PatternMatcher;

public class IntentFilters {

    public static IntentFilter buildFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // With a data scheme set, intents carrying no such data do not match.
        filter.addDataScheme("package");
        // Matches only this exact package name.
        filter.addDataSchemeSpecificPart("com.google.android.googlequicksearchbox", PatternMatcher.PATTERN_LITERAL);
        return filter;
    }
}
