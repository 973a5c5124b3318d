/*
 * Sends each Location to a remote listener by writing it into a new request parcel and sending it
 * as code 1, the only code LocationListenerStub handles.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.location.ParcelHelper;

/**
 * Client-side proxy for a remote location listener with this descriptor.
 */
public final class LocationListenerProxy extends com.google.android.gms.internal.location.RemoteServiceProxy implements LocationListenerInterface {
    LocationListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.ILocationListener");
    }

    @Override
    public final void onLocationChanged(Location location) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, location);
        // With any other code, the stub's dispatch returns false and the location is not
        // delivered.
        transact(1, createRequestParcel);
    }
}
