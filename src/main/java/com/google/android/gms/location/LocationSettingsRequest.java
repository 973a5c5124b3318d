/*
 * Bundles location requests for a settings check and sends them across a binder as a safe parcel.
 * Instances come only from the Builder, which copies its list at build time, or from the inline
 * CREATOR, which reads fields 1 and 2 and decodes each list element with LocationRequest.CREATOR.
 * The private constructor keeps those two as the only ways in.
 */
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The location requests whose settings are to be checked (field 1), and whether the settings
 * dialog is always to be shown (field 2).
 */
public final class LocationSettingsRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationSettingsRequest> CREATOR = new Parcelable.Creator<LocationSettingsRequest>() {
        @Override
        public LocationSettingsRequest createFromParcel(Parcel parcel) {
            // Starts as an immutable empty list, so a parcel without field 1 still gives a
            // non-null list, one that throws if added to.
            List<LocationRequest> requests = Collections.emptyList();
            // A parcel without field 2 reads as false.
            boolean alwaysShow = false;
            // end bounds the loop to this object's bytes.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        requests = SafeParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                        break;
                    case 2:
                        alwaysShow = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        // Unknown ids are skipped by their length, so a parcel with extra fields
                        // stays readable.
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails the read when the position did not stop exactly at end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LocationSettingsRequest(requests, alwaysShow);
        }

        @Override
        public LocationSettingsRequest[] newArray(int size) {
            return new LocationSettingsRequest[size];
        }
    };

    private final List<LocationRequest> locationRequests;
    private final boolean alwaysShow;

    private LocationSettingsRequest(List<LocationRequest> locationRequests, boolean alwaysShow) {
        this.locationRequests = locationRequests;
        this.alwaysShow = alwaysShow;
    }

    /**
     * Returns the stored list itself, not a copy; when field 1 was absent from the parcel it is
     * the immutable empty list.
     */
    public List<LocationRequest> getLocationRequests() {
        return locationRequests;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 1, locationRequests, false);
        SafeParcelWriter.writeBoolean(parcel, 2, alwaysShow);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final class Builder {
        /**
         * Collects requests in the order added, duplicates included.
         */
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public LocationSettingsRequest build() {
            // Copies the list, so requests added after build do not change the built request, and
            // one Builder can build several.
            return new LocationSettingsRequest(new ArrayList<>(requests), alwaysShow);
        }
    }
}
