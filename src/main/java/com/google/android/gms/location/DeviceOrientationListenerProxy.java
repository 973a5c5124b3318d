/*
 * Client-side wrapper that sends orientation listener calls through a remote binder under the
 * listener's descriptor.
 */
package com.google.android.gms.location;

import android.os.IBinder;

public final class DeviceOrientationListenerProxy extends com.google.android.gms.internal.location.RemoteServiceProxy implements DeviceOrientationListener {
    DeviceOrientationListenerProxy(IBinder binder) {
        // The descriptor must equal the one the stub registers and asInterface queries.
        super(binder, "com.google.android.gms.location.IDeviceOrientationListener");
    }
}
