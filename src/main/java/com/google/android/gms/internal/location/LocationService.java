/*
 * Lists the calls a client makes on the IGoogleLocationManagerService binder. LocationServiceProxy
 * turns each call into a transaction with its own code.
 */
package com.google.android.gms.internal.location;

import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsRequest;

public interface LocationService extends IInterface {
    void checkLocationSettings(LocationSettingsRequest locationSettingsRequest, SettingsCallback callback, String str);

    /**
     * getLastLocationForPackage is the variant that also names the package to query.
     */
    @Deprecated
    Location getLastLocation();

    Location getLastLocationForPackage(String packageName);

    void registerGeofenceRequest(GeofencingRequestHolder request);

    void requestLocationUpdatesInternal(LocationRequestInternal request);

    void setMockMode(boolean mockMode);
}
