package com.google.android.gms.dynamite.descriptors.com.google.android.gms.ads.dynamite;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.util.DynamiteApi;

/**
 * Gives the module's identifier as MODULE_ID and its integer version as MODULE_VERSION. Its
 * package is the descriptors package followed by MODULE_ID, the name a loader looks it up by.
 */
@DynamiteApi
public class ModuleDescriptor {
    @RecentlyNonNull
    public static final String MODULE_ID = "com.google.android.gms.ads.dynamite";
    public static final int MODULE_VERSION = 211512000;
}
