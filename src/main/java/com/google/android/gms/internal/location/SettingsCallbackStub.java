/*
 * Receives ISettingsCallbacks transactions and turns code 1 into onSettingsResult, with a
 * LocationSettingsResult read from the parcel.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbackStub extends RpcStubBase implements SettingsCallback {
    public SettingsCallbackStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Any other code returns false, and no result is delivered.
        if (code != 1) {
            return false;
        }
        onSettingsResult(ParcelHelper.readParcelable(data, LocationSettingsResult.CREATOR));
        return true;
    }
}
