/*
 * Subclasses implement only writeToParcel.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Base of the classes that write themselves with SafeParcelWriter: a field id and size before each
 * field, so a reader skips the fields it does not know.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors; because
        // the method is final, subclasses cannot change it.
        return 0;
    }
}
