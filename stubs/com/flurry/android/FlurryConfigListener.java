/*
 * Stand-in for Flurry Config (shipped in com.flurry.android:analytics), which is not served here:
 * written from THRemoteConfig. A fetch finds no remote values, so it reports "no change" to every
 * registered listener, and every getter returns its default. No network.
 */
package com.flurry.android;

public interface FlurryConfigListener {
    void onFetchSuccess();

    void onFetchNoChange();

    void onFetchError(boolean isRetrying);

    void onActivateComplete(boolean isCache);
}
