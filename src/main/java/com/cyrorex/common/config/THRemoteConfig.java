/*
 * Wraps the Flurry remote config singleton. The static initialize registers a listener and starts
 * a fetch. A successful fetch activates the new values, and the runnable runs when activation
 * completes, when nothing changed, or on a fetch error, so callers continue whatever the outcome.
 * Instances then read the active values, falling back to false, an empty string or zero when a key
 * is missing.
 */
package com.cyrorex.common.config;

import android.content.Context;

import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;

public class THRemoteConfig {
    private static final String TAG = "THRemoteConfig";
    private final FlurryConfig mFlurryConfig;

    public THRemoteConfig() {
        mFlurryConfig = FlurryConfig.getInstance();
    }

    /**
     * The runnable may be null. Each call registers another listener on the shared singleton.
     */
    public static void initialize(Context context, Runnable runnable) {
        FlurryConfig config = FlurryConfig.getInstance();
        config.registerListener(new FlurryConfigListener() {
            @Override
            public void onFetchSuccess() {
                // The runnable is not run here; it runs from onActivateComplete, once the new
                // values are active.
                config.activateConfig();
            }

            @Override
            public void onFetchNoChange() {
                if (runnable != null) runnable.run();
            }

            @Override
            public void onFetchError(boolean isRetrying) {
                if (runnable != null) runnable.run();
            }

            @Override
            public void onActivateComplete(boolean isCache) {
                if (runnable != null) runnable.run();
            }
        });
        // The fetch starts only after the listener is registered, so its result reaches the
        // listener.
        config.fetchConfig();
    }

    public boolean getBoolean(String name) {
        return mFlurryConfig.getBoolean(name, false);
    }


    public String getString(String name) {
        return mFlurryConfig.getString(name, "");
    }

    public Double getDouble(String name) {
        return mFlurryConfig.getDouble(name, 0);
    }

    public Long getLong(String name) {
        return mFlurryConfig.getLong(name, 0);
    }
}
