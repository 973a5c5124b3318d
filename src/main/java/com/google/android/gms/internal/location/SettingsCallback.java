/*
 * Single callback that receives a LocationSettingsResult, which SettingsCallbackStub passes it
 * from transaction code 1.
 */
package com.google.android.gms.internal.location;

import android.os.IInterface;

import com.google.android.gms.location.LocationSettingsResult;

public interface SettingsCallback extends IInterface {
    void onSettingsResult(LocationSettingsResult locationSettingsResult);
}
