/*
 * Final checked exception that carries only a message and an optional cause, adding no fields or
 * error codes.
 */
package com.google.android.play.core.common;

/**
 * Checked exception; both constructors pass the message and optional cause straight to Exception.
 */
public final class PlayCoreException extends Exception {

    public PlayCoreException(String message) {
        super(message);
    }

    public PlayCoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
