/*
 * Bundles the arguments of one location-updates binder call into a SafeParcel object;
 * LocationClient builds one for each register or remove and hands it to the service.
 */
package com.google.android.gms.internal.location;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One call of requestLocationUpdatesInternal: the operation (field 1: REGISTER or REMOVE), the
 * request (2), the ILocationCallback binder that gets the locations (3) and the
 * IFusedLocationProviderCallback binder that gets the outcome (4).
 */
public final class LocationRequestInternal extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestInternal> CREATOR = new LocationRequestInternalCreator();
    /**
     * Values of field 1: LocationClient sends REGISTER with a request holder and REMOVE with none.
     */
    static final int REGISTER = 1;
    static final int REMOVE = 2;

    final int operation;
    final LocationRequestHolder holder;
    final IBinder callback;
    final IBinder statusCallback;

    LocationRequestInternal(int operation, LocationRequestHolder holder, IBinder callback, IBinder statusCallback) {
        this.operation = operation;
        this.holder = holder;
        this.callback = callback;
        this.statusCallback = statusCallback;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, operation);
        // For REMOVE the holder is null, so field 2 is left out.
        SafeParcelWriter.writeParcelable(parcel, 2, holder, flags, false);
        // Binders go into the parcel as strong references, so the service can call back into this
        // process.
        SafeParcelWriter.writeIBinder(parcel, 3, callback, false);
        SafeParcelWriter.writeIBinder(parcel, 4, statusCallback, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
