package com.ixvabex.android.gms.location;

import android.os.IBinder;

/**
 * Client-side proxy for a remote location callback with this descriptor.
 */
public final class LocationCallbackProxy extends com.ixvabex.android.gms.internal.location.a implements LocationCallbackInterface {
    LocationCallbackProxy(IBinder binder) {
        super(binder, "com.ixvabex.android.gms.location.ILocationCallback");
    }
}
