/*
 * Every transition runs through swap, which records both views so reset can cancel them. The
 * search transitions also show or hide the bar's icons and input views before fading.
 */
package com.dranelio.ios15.applibrary;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the App Library between its grid of cards, a category's grid and the A–Z search list: the
 * shown view fades and zooms out while the next one fades and zooms in, then the end action runs.
 */
public class AppLibraryAnimator {
    /**
     * In milliseconds, as ViewPropertyAnimator.setDuration takes it.
     */
    private static final long DURATION = 250;
    private final List<View> animating = new ArrayList<>();

    /** Stops the running animations where they are. */
    public void reset() {
        for (View view : animating) {
            // A cancelled animation skips its end action, so the out view is not hidden and onEnd
            // does not run.
            view.animate().cancel();
        }
        animating.clear();
    }

    public void animateToCategory(View grid, View category, Runnable onEnd) {
        // With 0.9 the grid shrinks as it fades, while the category starts at about 1.11 times its
        // size and settles to 1, so it seems to come forward.
        swap(grid, category, 0.9f, onEnd);
    }

    public void animateFromCategory(View category, View grid, Runnable onEnd) {
        swap(category, grid, 1.1f, onEnd);
    }

    public void animateToGrid(View searchList, View grid, View searchBar, View searchIcon, View clearIcon, Runnable onEnd) {
        searchBar.setVisibility(View.VISIBLE);
        searchIcon.setVisibility(View.VISIBLE);
        clearIcon.setVisibility(View.GONE);
        // Scale 1 means a plain cross-fade.
        swap(searchList, grid, 1f, onEnd);
    }

    public void animateToSearchList(View grid, View searchList, View inputBar, View searchIcon, View input,
                                    View cancel, View clearIcon, Runnable onEnd) {
        for (View view : new View[]{inputBar, input, cancel, clearIcon}) {
            view.setVisibility(View.VISIBLE);
        }
        searchIcon.setVisibility(View.GONE);
        swap(grid, searchList, 1f, onEnd);
    }

    /** Fades from out to in; scale is how large out grows (above 1) or shrinks (below 1) meanwhile. */
    private void swap(View out, View in, float scale, Runnable onEnd) {
        animating.add(out);
        animating.add(in);
        in.setVisibility(View.VISIBLE);
        in.setAlpha(0f);
        in.setScaleX(1f / scale);
        in.setScaleY(1f / scale);
        out.animate().alpha(0f).scaleX(scale).scaleY(scale).setDuration(DURATION)
                .withEndAction(() -> out.setVisibility(View.GONE));
        // onEnd hangs on the incoming view's animation only; both animations last the same 250 ms.
        in.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(onEnd);
    }
}
