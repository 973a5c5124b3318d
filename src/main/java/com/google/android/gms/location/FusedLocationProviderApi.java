/*
 * Deprecated marker interface that declares no methods.
 */
package com.google.android.gms.location;

@Deprecated
public interface FusedLocationProviderApi {
}
