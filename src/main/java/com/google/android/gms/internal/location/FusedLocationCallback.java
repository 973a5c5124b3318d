/*
 * Declares the two events that FusedCallbackProxy sends and FusedCallbackStub receives.
 */
package com.google.android.gms.internal.location;

import android.os.IInterface;

public interface FusedLocationCallback extends IInterface {
    void onComplete();

    void onStatusChanged(StatusResult status);
}
