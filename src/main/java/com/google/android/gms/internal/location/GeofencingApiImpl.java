/*
 * Implements GeofencingApi without declaring any members of its own.
 */
package com.google.android.gms.internal.location;

import com.google.android.gms.location.GeofencingApi;

public final class GeofencingApiImpl implements GeofencingApi {
}
