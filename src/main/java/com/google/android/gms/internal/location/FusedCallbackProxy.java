/*
 * Sends IFusedLocationProviderCallback events over a binder. onStatusChanged parcels a
 * StatusResult, and onComplete sends only the token. Both go through transact, which blocks for
 * the reply, surfaces remote exceptions and recycles both parcels.
 */
package com.google.android.gms.internal.location;

import android.os.IBinder;
import android.os.Parcel;

public final class FusedCallbackProxy extends RemoteServiceProxy implements FusedLocationCallback {
    FusedCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onStatusChanged(StatusResult status) {
        Parcel createRequestParcel = createRequestParcel();
        ParcelHelper.writeParcelable(createRequestParcel, status);
        // Code 1 carries the StatusResult and code 2 the completion, as FusedCallbackStub reads them.
        transact(1, createRequestParcel);
    }

    @Override
    public final void onComplete() {
        transact(2, createRequestParcel());
    }
}
