/*
 * Carries a call outcome across binder as a SafeParcel object. writeToParcel writes the code,
 * message and resolution as fields 1 to 3, and CREATOR reads them back in any order.
 * startResolutionForResult is the only place in this class that uses the resolution.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The outcome of a call to the location service: a status code (0 is success), a message, and
 * for a failure the user can fix, the PendingIntent that lets them fix it. Fields 1 to 3.
 */
public final class Status extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel parcel) {
            // These defaults stand for absent fields: a missing code reads as 0, and writeToParcel
            // leaves out a null message or resolution, so those read back as null.
            int statusCode = 0;
            String statusMessage = null;
            PendingIntent resolution = null;
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Fields may come in any order; the loop stops once the position reaches the object's
            // end.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        statusCode = SafeParcelReader.readInt(parcel, header);
                        break;
                    case 2:
                        statusMessage = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        // Reads a nested PendingIntent, then the reader moves to the field's end
                        // as given by its size.
                        resolution = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                        break;
                    default:
                        // Skips any id other than 1 to 3 by its size, so a parcel with extra
                        // fields still decodes.
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws BadParcelableException if the field reads ran past the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Status(statusCode, statusMessage, resolution);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Starts the resolution the service sent (for example the location settings screen); the result
     * comes back to the activity's onActivityResult under requestCode. Without a resolution nothing
     * starts.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            // The null fill-in intent, zero flag mask, zero flag values and zero extra flags start
            // the sender's intent unchanged; SendIntentException from the platform passes to the
            // caller.
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, statusCode);
        // With false, a null message writes nothing, so the reader's default of null stands.
        SafeParcelWriter.writeString(parcel, 2, statusMessage, false);
        SafeParcelWriter.writeParcelable(parcel, 3, resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
