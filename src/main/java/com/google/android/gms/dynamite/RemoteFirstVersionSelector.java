package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * Picks the higher version, with a tie going to local. The flag passed to getRemoteVersion depends
 * on whether a local version exists.
 */
final class RemoteFirstVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String moduleId, ModuleVersionSource source) {
        int remote;
        int local;
        SelectionResult result = new SelectionResult();
        result.localVersion = source.getLocalVersion(context, moduleId);
        // With a local version present, getRemoteVersion is called with false; without one, it is
        // called with true.
        if (result.localVersion != 0) {
            remote = source.getRemoteVersion(context, moduleId, false);
        } else {
            remote = source.getRemoteVersion(context, moduleId, true);
        }
        result.remoteVersion = remote;
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
        } else {
            if (result.localVersion != 0) {
                local = result.localVersion;
            } else {
                local = 0;
            }
            // Example: local 4, remote 4 gives -1; local 0, remote 2 gives 1.
            if (local >= remote) {
                result.selection = -1;
            } else {
                result.selection = 1;
            }
        }
        return result;
    }
}
