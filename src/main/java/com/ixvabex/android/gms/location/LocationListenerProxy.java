package com.ixvabex.android.gms.location;

import android.os.IBinder;

/**
 * Client-side proxy for a remote location listener with this descriptor.
 */
public final class LocationListenerProxy extends com.ixvabex.android.gms.internal.location.a implements LocationListenerInterface {
    LocationListenerProxy(IBinder binder) {
        super(binder, "com.ixvabex.android.gms.location.ILocationListener");
    }
}
