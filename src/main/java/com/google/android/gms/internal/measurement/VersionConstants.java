/*
 * Version constants: the current version is 1, and the supported list holds 1 and 2.
 */
package com.google.android.gms.internal.measurement;

public final class VersionConstants {
    public static final int CURRENT_VERSION = 1;
    private static final int[] SUPPORTED_VERSIONS = new int[]{1, 2};
}
