/*
 * Service-side base for the orientation listener: asInterface turns a binder into the interface,
 * and incoming binder calls reach dispatchTransaction.
 */
package com.google.android.gms.location;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class DeviceOrientationListenerStub extends com.google.android.gms.internal.location.RpcStubBase implements DeviceOrientationListener {
    public static DeviceOrientationListener asInterface(IBinder binder) {
        // A binder from the same process yields its own object, so calls skip marshalling; any
        // other binder is wrapped in a proxy.
        IInterface local = binder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        return local instanceof DeviceOrientationListener ? (DeviceOrientationListener) local : new DeviceOrientationListenerProxy(binder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // No transaction is handled here; every call fails with a NullPointerException.
        throw null;
    }

    /**
     * Protected, so only subclasses are created; it registers the same descriptor that asInterface
     * looks up.
     */
    protected DeviceOrientationListenerStub() {
        super("com.google.android.gms.location.IDeviceOrientationListener");
    }
}
