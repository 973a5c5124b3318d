/*
 * Wraps one Status so it can cross a binder as a safe parcel, writing it as field 1 and reading it
 * back through StatusCreator.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The Status that the location service reports to an IFusedLocationProviderCallback; field 1.
 */
public final class StatusResult extends AbstractSafeParcelable {
    /**
     * The reader must decode field 1 exactly as writeToParcel encodes it, so a change to the field
     * id belongs on both sides.
     */
    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusCreator();
    private final Status status;

    public StatusResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The returned position is what finishObjectHeader needs to fill in the body length, so
        // the two calls must bracket every field write.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, status, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
