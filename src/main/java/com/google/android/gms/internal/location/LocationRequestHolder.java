/*
 * Wraps a LocationRequest for the service as a SafeParcel object of three fields; LocationClient
 * builds it with DEFAULT_CLIENTS and a null tag.
 */
package com.google.android.gms.internal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.location.ClientIdentity;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

/**
 * A LocationRequest as sent to the service (field 1), with the clients it is made for (field 2)
 * and a tag (field 3).
 */
public final class LocationRequestHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LocationRequestHolder> CREATOR = new LocationRequestHolderCreator();
    static final LocationRequest DEFAULT_REQUEST = LocationRequest.create();
    /**
     * Empty rather than null, so field 2 is still written, as a list with no entries.
     */
    static final List<ClientIdentity> DEFAULT_CLIENTS = Collections.emptyList();

    final LocationRequest request;
    private final List<ClientIdentity> clients;
    private final String tag;

    /**
     * Stores the arguments as given; none of them is checked for null.
     */
    LocationRequestHolder(LocationRequest request, List<ClientIdentity> clients, String tag) {
        this.request = request;
        this.clients = clients;
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // writeNull is false on all three fields, so a null field is left out rather than written
        // as a size-0 header, and the reader keeps its default.
        SafeParcelWriter.writeParcelable(parcel, 1, request, flags, false);
        SafeParcelWriter.writeTypedList(parcel, 2, clients, false);
        SafeParcelWriter.writeString(parcel, 3, tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
