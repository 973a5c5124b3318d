/*
 * Declares the scroll hook that lets a search bar rise with the list below it; Listener gets its
 * onScrolled from SearchBarElevationListener, applied to the given search bar view.
 */
package com.dranelio.ios15.allapps;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.applibrary.search.SearchBarElevationListener;

/**
 * Lifts the search bar as far as the apps list under it is scrolled.
 */
public interface ElevationController {
    /** Told the list's scroll, as after each scroll. */
    void onScrolled(RecyclerView list, int dx, int dy);

    /** The App Library's search bar elevation, on the Spotlight search bar. */
    class Listener extends SearchBarElevationListener implements ElevationController {
        public Listener(View searchBar) {
            super(searchBar);
        }
    }
}
