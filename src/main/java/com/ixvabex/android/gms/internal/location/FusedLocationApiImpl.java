package com.ixvabex.android.gms.internal.location;

import com.ixvabex.android.gms.location.FusedLocationApi;

/**
 * Has no members of its own and only implements FusedLocationApi.
 */
public final class FusedLocationApiImpl implements FusedLocationApi {
}
