package com.ixvabex.android.play.core.common;

/**
 * Checked exception; both constructors pass the message and optional cause straight to Exception.
 */
public final class a extends Exception {

    public a(String message) {
        super(message);
    }

    public a(String message, Throwable cause) {
        super(message, cause);
    }
}
