/*
 * Builds a new list and leaves both inputs as they were.
 */
package com.dranelio.ios15.allapps;

import com.dranelio.ios15.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the suggested apps and the other apps into one grid: the suggestions come first, a row of
 * them at most, and then every other app.
 */
public class GridMergeAlgorithm {
    public List<AppInfo> merge(List<AppInfo> predictedApps, List<AppInfo> apps, int columns) {
        // E.g. 4 columns and 6 suggestions: the first 4 lead, and suggestions 5 and 6 stay where
        // they fall in apps.
        List<AppInfo> suggested = predictedApps.subList(0, Math.min(columns, predictedApps.size()));
        List<AppInfo> items = new ArrayList<>(suggested);
        for (AppInfo app : apps) {
            // Matched by AppInfo.equals.
            if (!suggested.contains(app)) {
                items.add(app);
            }
        }
        return items;
    }
}
