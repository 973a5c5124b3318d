/*
 * Keeps the installed apps keyed by component and rebuilds two lists from them in place: every app
 * sorted by title with the locale's collator, and the grid's cells. Any change to the app set goes
 * through sortApps, which ends in refresh; suggestions, search results and column layout call
 * refresh directly. refresh either merges the installed suggestions ahead of the sorted apps or,
 * while search results are set, lists the found apps still installed. It then tells the grid
 * adapter, if one is set.
 */
package com.dranelio.ios15.allapps;

import android.content.Context;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.util.ComponentKey;
import com.dranelio.ios15.util.ComponentResolver;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The apps of Spotlight and what its grid shows of them: the suggested apps and then all apps by
 * name, or, while a search is on, the apps it found in the order found.
 */
public class AppsModel {
    /**
     * Compares titles by the first locale of the configuration at construction; a later locale
     * change does not reach it.
     */
    private final Collator collator;
    /**
     * One app per ComponentKey, so an app added twice keeps only its last AppInfo.
     */
    private final HashMap<ComponentKey, AppInfo> appsByKey = new HashMap<>();
    /** All apps by name; the search runs over this list. */
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    /**
     * Final and refilled in place by refresh, so a list taken from getItems stays current.
     */
    private final ArrayList<AppInfo> items = new ArrayList<>();
    private List<ComponentResolver<AppInfo>> predictedApps = new ArrayList<>();
    /**
     * Null means no search is on; non-null, even empty, means the grid shows only these keys.
     */
    private ArrayList<ComponentKey> searchResults;
    private AllAppsGridAdapter gridAdapter;
    private GridMergeAlgorithm mergeAlgorithm = new GridMergeAlgorithm();
    private int columns = 4;
    private int cellSize;

    public AppsModel(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().getLocales().get(0));
    }

    public void setGridAdapter(AllAppsGridAdapter gridAdapter) {
        this.gridAdapter = gridAdapter;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    /** What the grid shows, cell by cell. */
    public List<AppInfo> getItems() {
        return items;
    }

    /** The height of a cell of the grid. */
    public int getCellSize() {
        return cellSize;
    }

    public void setApps(List<AppInfo> list) {
        // Clearing first drops every app not in list, unlike updateApps alone.
        appsByKey.clear();
        updateApps(list);
    }

    /** Adds the apps given, or puts them in the place of those of the same component. */
    public void updateApps(List<AppInfo> list) {
        for (AppInfo app : list) {
            appsByKey.put(app.getComponentKey(), app);
        }
        sortApps();
    }

    public void removeApps(List<AppInfo> list) {
        for (AppInfo app : list) {
            appsByKey.remove(app.getComponentKey());
        }
        sortApps();
    }

    public void setPredictedApps(List<ComponentResolver<AppInfo>> list) {
        predictedApps = list;
        refresh();
    }

    /** The suggested apps that are installed. */
    public List<AppInfo> getPredictedApps() {
        List<AppInfo> predicted = new ArrayList<>();
        for (ComponentResolver<AppInfo> resolver : predictedApps) {
            AppInfo app = resolver.resolve(appsByKey);
            if (app != null) {
                predicted.add(app);
            }
        }
        return predicted;
    }

    /** Shows only the apps found, or all apps again for null; whether the grid changed. */
    public boolean setSearchResults(ArrayList<ComponentKey> results) {
        // Equal content counts as no change, so the same results passed again neither refresh nor
        // notify.
        if (Objects.equals(searchResults, results)) {
            return false;
        }
        searchResults = results;
        refresh();
        return true;
    }

    public void setColumnLayout(int columns, GridMergeAlgorithm mergeAlgorithm, int cellSize) {
        this.columns = columns;
        this.mergeAlgorithm = mergeAlgorithm;
        this.cellSize = cellSize;
        refresh();
    }

    /** The app set changed: the list by name is made anew, then what the grid shows. */
    private void sortApps() {
        apps.clear();
        apps.addAll(appsByKey.values());
        apps.sort((a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        refresh();
    }

    private void refresh() {
        items.clear();
        if (searchResults == null) {
            // Uses columns, so with the default 4 at most four suggestions lead the grid until
            // setColumnLayout changes it.
            items.addAll(mergeAlgorithm.merge(getPredictedApps(), apps, columns));
        } else {
            for (ComponentKey key : searchResults) {
                // A found key whose app was removed since the search is skipped, so removeApps
                // also trims a shown result list.
                if (appsByKey.containsKey(key)) {
                    items.add(appsByKey.get(key));
                }
            }
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }
}
