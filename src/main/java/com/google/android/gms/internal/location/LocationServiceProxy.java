/*
 * Sends IGoogleLocationManagerService calls, each as its arguments written after the interface
 * token under a fixed code. Calls without a result use transact, which recycles both parcels and
 * rethrows remote exceptions. The two Location getters use transactForResult, read a Location with
 * ParcelHelper, then recycle the reply themselves.
 */
package com.google.android.gms.internal.location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsRequest;

public final class LocationServiceProxy extends RemoteServiceProxy implements LocationService {
    LocationServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final void requestLocationUpdatesInternal(LocationRequestInternal request) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, request);
        transact(75, createRequestParcel);
    }

    @Override
    public final void checkLocationSettings(LocationSettingsRequest locationSettingsRequest, SettingsCallback callback, String str) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, locationSettingsRequest);
        // Code 63 sends the settings request followed by the callback's binder.
        ParcelHelper.writeStrongInterface(createRequestParcel, callback);
        createRequestParcel.writeString(null);
        transact(63, createRequestParcel);
    }

    @Override
    public final Location getLastLocationForPackage(String packageName) {
        Parcel createRequestParcel = createRequestParcel();
        createRequestParcel.writeString(packageName);
        // Code 80 sends only the package name, and the Location is read before the reply is
        // recycled.
        Parcel transactForResult = transactForResult(80, createRequestParcel);
        Location location = ParcelHelper.readParcelable(transactForResult, Location.CREATOR);
        transactForResult.recycle();
        return location;
    }

    @Override
    public final void registerGeofenceRequest(GeofencingRequestHolder request) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, request);
        // Code 59 sends the geofencing request as one parcelable.
        transact(59, createRequestParcel);
    }

    @Override
    public final void setMockMode(boolean mockMode) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeBoolean(createRequestParcel, mockMode);
        // Code 12 sends the single flag in the form that ParcelHelper.writeBoolean writes it.
        transact(12, createRequestParcel);
    }

    @Override
    public final Location getLastLocation() {
        // Code 7 sends only the token and reads one Location back.
        Parcel transactForResult = transactForResult(7, createRequestParcel());
        Location location = ParcelHelper.readParcelable(transactForResult, Location.CREATOR);
        transactForResult.recycle();
        return location;
    }
}
