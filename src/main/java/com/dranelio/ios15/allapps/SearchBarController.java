/*
 * Links a search field to an AppSearcher over AppsModel's app list. Results come back as AppInfo
 * lists, are turned into component keys and are passed on to the Listener, as are a cleared field
 * and focus changes. The query, the running search task and the callback are kept by
 * SearchInputController, and refreshSearchResult reuses them.
 */
package com.dranelio.ios15.allapps;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.ExtendedEditText;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.applibrary.search.AppSearcher;
import com.dranelio.ios15.applibrary.search.SearchInputController;
import com.dranelio.ios15.util.ComponentKey;

import java.util.ArrayList;

/**
 * The Spotlight search field: what is typed searches the apps of the model, by the starts of the
 * words of their names; the listener shows the apps found, or all apps again once the field is
 * empty.
 */
public class SearchBarController extends SearchInputController {

    /** Shows what the search found. */
    public interface Listener {
        void onSearchFocusChanged(boolean focused);

        /** The field was emptied: all apps are shown again. */
        void resetSearch();

        void showSearchResults(String query, ArrayList<ComponentKey> searchResults);
    }

    public void initialize(AppsModel appsModel, ExtendedEditText searchBox, Launcher launcher, Listener listener) {
        // The searcher gets the model's own list, which AppsModel refills in place, so later
        // searches see installs and removals without binding again.
        bind(new AppSearcher(launcher, appsModel.getApps()), searchBox, launcher, new SearchCallback() {
            @Override
            public void onResults(String query, ArrayList<AppInfo> items) {
                // Passing keys rather than AppInfo objects lets AppsModel skip any found app that
                // was removed before the results are shown.
                ArrayList<ComponentKey> keys = new ArrayList<>();
                for (AppInfo app : items) {
                    keys.add(app.getComponentKey());
                }
                listener.showSearchResults(query, keys);
            }

            @Override
            public void onCleared() {
                listener.resetSearch();
            }
        });
        searchBox.setOnFocusChangeListener((view, focused) -> listener.onSearchFocusChanged(focused));
    }

    /** Empties the field and puts the keyboard away. */
    public void reset() {
        resetSearch();
    }

    /** Searches the typed text again, after the apps changed. */
    public void refreshSearchResult() {
        if (query != null && !query.isEmpty()) {
            // The search in progress is cancelled first, then the same query runs again with the
            // same callback.
            searchTask.cancel(false);
            searchTask.search(query, callback);
        }
    }

    public void focusSearchField() {
        searchBox.requestFocus();
        searchBox.showKeyboard();
    }

    public void unfocusSearchField() {
        searchBox.clearFocus();
        hideKeyboard();
    }

    public boolean isSearchFieldFocused() {
        return searchBox.isFocused();
    }
}
