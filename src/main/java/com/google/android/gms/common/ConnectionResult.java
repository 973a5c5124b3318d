/*
 * Carries the error code a GoogleApiClient reports when a client did not connect; SERVICE_MISSING
 * is the only code defined here.
 */
package com.google.android.gms.common;

/**
 * Why a GoogleApiClient could not connect.
 */
public final class ConnectionResult {
    /** The service's host app is not there (its binding failed). */
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
