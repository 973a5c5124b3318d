/*
 * A parcelable review handle whose only parceled content is the pending intent supplied by a
 * subclass.
 */
package com.google.android.play.core.review;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class ReviewInfo implements Parcelable {
    public final int describeContents() {
        return 0;
    }

    abstract PendingIntent getPendingIntent();

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(getPendingIntent(), 0);
    }
}
