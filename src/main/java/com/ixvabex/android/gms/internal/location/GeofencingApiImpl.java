package com.ixvabex.android.gms.internal.location;

import com.ixvabex.android.gms.location.GeofencingApi;

/**
 * Has no members of its own and only implements GeofencingApi.
 */
public final class GeofencingApiImpl implements GeofencingApi {
}
