package com.google.android.gms.internal.location;

import com.google.android.gms.location.FusedLocationProviderApi;

/**
 * Has no members of its own and only implements FusedLocationProviderApi.
 */
public final class FusedLocationApiImpl implements FusedLocationProviderApi {
}
