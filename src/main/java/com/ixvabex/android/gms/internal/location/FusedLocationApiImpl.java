package com.ixvabex.android.gms.internal.location;

import com.ixvabex.android.gms.location.FusedLocationProviderApi;

/**
 * Has no members of its own and only implements FusedLocationProviderApi.
 */
public final class FusedLocationApiImpl implements FusedLocationProviderApi {
}
