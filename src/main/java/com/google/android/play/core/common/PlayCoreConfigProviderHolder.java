/*
 * Holder-class idiom: the JVM creates INSTANCE lazily and thread-safely on first access.
 */
package com.google.android.play.core.common;

final class PlayCoreConfigProviderHolder {

    /**
     * Shared PlayCoreConfigProvider instance, created once when the JVM first initializes
     * PlayCoreConfigProviderHolder.
     */
    static final PlayCoreConfigProvider INSTANCE = new PlayCoreConfigProvider();
}
