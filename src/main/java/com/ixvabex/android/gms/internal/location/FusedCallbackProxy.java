package com.ixvabex.android.gms.internal.location;

import android.os.IBinder;

/**
 * Ties the IFusedLocationProviderCallback descriptor to the given binder.
 */
public final class FusedCallbackProxy extends RemoteServiceProxy implements FusedLocationCallback {
    FusedCallbackProxy(IBinder binder) {
        super(binder, "com.ixvabex.android.gms.location.internal.IFusedLocationProviderCallback");
    }
}
