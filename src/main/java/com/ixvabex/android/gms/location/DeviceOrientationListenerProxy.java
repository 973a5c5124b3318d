package com.ixvabex.android.gms.location;

import android.os.IBinder;

/**
 * Client-side proxy for a remote listener with this descriptor.
 */
public final class DeviceOrientationListenerProxy extends com.ixvabex.android.gms.internal.location.RemoteServiceProxy implements DeviceOrientationListener {
    DeviceOrientationListenerProxy(IBinder binder) {
        super(binder, "com.ixvabex.android.gms.location.IDeviceOrientationListener");
    }
}
