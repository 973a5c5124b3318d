/*
 * Receives location callbacks over binder. asInterface returns a local object or a
 * LocationCallbackProxy. dispatchTransaction decodes each incoming call and passes it to the
 * subclass's onLocationResult or onLocationAvailability.
 */
package com.google.android.gms.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LocationCallbackStub extends com.google.android.gms.internal.location.RpcStubBase implements LocationCallbackInterface {
    public LocationCallbackStub() {
        super("com.google.android.gms.location.ILocationCallback");
    }

    public static LocationCallbackInterface asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
        return local instanceof LocationCallbackInterface ? (LocationCallbackInterface) local : new LocationCallbackProxy(binder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Code 1 carries a LocationResult and code 2 a LocationAvailability, each read with its
        // type's CREATOR.
        switch (code) {
            case 1:
                this.onLocationResult(com.google.android.gms.internal.location.ParcelHelper.readParcelable(data, LocationResult.CREATOR));
                return true;
            case 2:
                this.onLocationAvailability(com.google.android.gms.internal.location.ParcelHelper.readParcelable(data, LocationAvailability.CREATOR));
                return true;
            // Unknown codes return false, which reports the transaction as not handled.
            default:
                return false;
        }
    }
}
