/*
 * Parcelable with no fields: writeToParcel emits only an empty object header, so the receiver
 * still gets a well-formed safe parcel.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The parameters of initialize(); this client sends none.
 */
final class InitializationParams extends AbstractSafeParcelable {
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The header position goes straight to finishObjectHeader, which records a body length of
        // zero.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
