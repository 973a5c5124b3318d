/*
 * Untyped supplier; callers cast the Object returned by get to the type they expect.
 */
package com.google.android.play.core.common;

/**
 * Provides an object on each call.
 */
public interface Provider {
    Object get();
}
