package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * Reports the given number as the local version and always 0 from getRemoteVersion, so no remote
 * version is ever found.
 */
final class FixedVersionSource implements ModuleVersionSource {
    private final int version;

    public FixedVersionSource(int version, int i) {
        this.version = version;
    }

    @Override
    public final int getRemoteVersion(Context context, String moduleId, boolean z) {
        return 0;
    }

    @Override
    public final int getLocalVersion(Context context, String moduleId) {
        return this.version;
    }
}
