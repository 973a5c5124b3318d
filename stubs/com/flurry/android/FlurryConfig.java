/*
 * Stand-in for Flurry Config (shipped in com.flurry.android:analytics), which is not served here:
 * written from THRemoteConfig. A fetch finds no remote values, so it reports "no change" to every
 * registered listener, and every getter returns its default. No network.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.List;

public final class FlurryConfig {
    private static final FlurryConfig INSTANCE = new FlurryConfig();

    private final List<FlurryConfigListener> listeners = new ArrayList<>();

    private FlurryConfig() {
    }

    public static FlurryConfig getInstance() {
        return INSTANCE;
    }

    public void registerListener(FlurryConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * Reports no change at once, without the network fetch the real class makes.
     */
    public void fetchConfig() {
        for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
            listener.onFetchNoChange();
        }
    }

    public void activateConfig() {
        for (FlurryConfigListener listener : new ArrayList<>(listeners)) {
            listener.onActivateComplete(false);
        }
    }

    /**
     * Every getter returns the default given, ignoring the key.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        return defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        return defaultValue;
    }
}
