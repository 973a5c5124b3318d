package com.ixvabex.android.play.core.common;

/**
 * Provides an object on each call.
 */
public interface Provider {
    Object get();
}
