/*
 * Receiving end of BundleReceiver. Transaction 1 is decoded into an onResult call, and subclasses
 * decide what to do with the bundle.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.location.ParcelHelper;
import com.google.android.gms.internal.location.RpcStubBase;

public abstract class BundleReceiverStub extends RpcStubBase implements BundleReceiver {
    public BundleReceiverStub() {
        super("com.google.android.gms.measurement.api.internal.IBundleReceiver");
    }

    @Override
    protected final boolean dispatchTransaction(int what, Parcel data, Parcel reply, int flags) {
        // Any other code returns false, leaving the transaction unhandled here.
        if (what != 1) {
            return false;
        }
        onResult(ParcelHelper.readParcelable(data, Bundle.CREATOR));
        // Written only after onResult returns, marking the reply as a success.
        reply.writeNoException();
        return true;
    }
}
