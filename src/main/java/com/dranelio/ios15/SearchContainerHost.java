/*
 * Callbacks that a container opened over the home screen gets while the launcher moves to and from
 * it, plus what the launcher asks it about animating and about its search bar.
 */
package com.dranelio.ios15;

/**
 * A container that the launcher opens over the home screen and closes again (Spotlight): it hears
 * how the change of screen goes.
 */
public interface SearchContainerHost {
    /** Goes back to the home screen. */
    void collapse();

    boolean shouldAnimate();

    boolean shouldShowSearchBar();

    boolean hasSearchBar();

    /** A drag that started here ended. */
    void onDragEnd();

    void onTransitionStep(float progress);

    /** The container was opened, or closed when toWorkspace. */
    void onTransitionEnd(boolean toWorkspace);
}
