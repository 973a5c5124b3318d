/*
 * Sends the two LocationCallbackInterface events across a binder. Each method writes its argument
 * into a new request parcel and sends it with a code, 1 for a result and 2 for availability, which
 * LocationCallbackStub reads back with the matching CREATOR.
 */
package com.google.android.gms.location;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.location.ParcelHelper;

/**
 * Client-side proxy for a remote location callback with this descriptor.
 */
public final class LocationCallbackProxy extends com.google.android.gms.internal.location.RemoteServiceProxy implements LocationCallbackInterface {
    LocationCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationCallback");
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, result);
        // Code 1, read by LocationCallbackStub as a LocationResult.
        transact(1, createRequestParcel);
    }

    @Override
    public final void onLocationAvailability(LocationAvailability availability) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, availability);
        // Code 2 matches the availability case in LocationCallbackStub. Swapping the codes would
        // make the stub read the parcel with the wrong CREATOR.
        transact(2, createRequestParcel);
    }
}
