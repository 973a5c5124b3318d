/*
 * Holds the int codes a Status code is compared with; the private constructor keeps the class from
 * being instantiated.
 */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    /** The settings can be fixed by the user: Status.startResolutionForResult shows how. */
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
