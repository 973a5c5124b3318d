package com.google.android.gms.common.api;

/**
 * A failed call to the location service, carrying the service's Status.
 */
public class ApiException extends Exception {
    public ApiException(Status status) {
        // The message is the status code, a colon and the status message; a null message leaves
        // just the code and ": ".
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    }
}
