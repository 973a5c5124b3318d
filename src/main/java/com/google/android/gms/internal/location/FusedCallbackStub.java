/*
 * Receives IFusedLocationProviderCallback transactions. Code 1 becomes onStatusChanged, with a
 * StatusResult read from the parcel, and code 2 becomes onComplete.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;

public abstract class FusedCallbackStub extends RpcStubBase implements FusedLocationCallback {
    public FusedCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            onStatusChanged(ParcelHelper.readParcelable(data, StatusResult.CREATOR));
            return true;
        }
        // Any code other than 1 or 2 returns false and calls neither callback.
        if (code != 2) {
            return false;
        }
        onComplete();
        return true;
    }
}
