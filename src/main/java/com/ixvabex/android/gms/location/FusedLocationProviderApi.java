package com.ixvabex.android.gms.location;

@Deprecated
public interface FusedLocationProviderApi {
}
