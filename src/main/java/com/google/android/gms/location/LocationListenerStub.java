/*
 * Receives Location updates over binder. asInterface yields a local listener or a
 * LocationListenerProxy. dispatchTransaction unpacks code 1 into a subclass's onLocationChanged.
 */
package com.google.android.gms.location;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LocationListenerStub extends com.google.android.gms.internal.location.RpcStubBase implements LocationListenerInterface {
    public static LocationListenerInterface asInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        return local instanceof LocationListenerInterface ? (LocationListenerInterface) local : new LocationListenerProxy(binder);
    }
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Only code 1 is handled, with a platform Location read through Location.CREATOR; any
        // other code returns false.
        switch (code) {
            case 1:
                this.onLocationChanged(com.google.android.gms.internal.location.ParcelHelper.readParcelable(data, Location.CREATOR));
                return true;
            default:
                return false;
        }
    }
    /**
     * Protected, so only subclasses, which supply onLocationChanged, are created.
     */
    protected LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }
}
