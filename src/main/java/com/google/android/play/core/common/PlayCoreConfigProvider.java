/*
 * Singleton provider whose get() returns a fresh PlayCoreConfig on each call; getInstance hands
 * out the holder's shared instance.
 */
package com.google.android.play.core.common;

public final class PlayCoreConfigProvider implements Provider {

    public static PlayCoreConfigProvider getInstance() {
        return PlayCoreConfigProviderHolder.INSTANCE;
    }

    /**
     * Each call builds a new PlayCoreConfig, so callers never share map state.
     */
    public static PlayCoreConfig newConfig() {
        return new PlayCoreConfig();
    }

    @Override
    public final Object get() {
        return newConfig();
    }
}
