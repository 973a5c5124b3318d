/*
 * Selects remote whenever its version is at least the local one, so ties go to remote. The flag
 * passed to getRemoteVersion is false when a local version exists and true when it does not.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class ReverseRemoteFirstVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String moduleId, ModuleVersionSource source) {
        int local;
        int remote;
        SelectionResult result = new SelectionResult();
        result.localVersion = source.getLocalVersion(context, moduleId);
        if (result.localVersion != 0) {
            remote = source.getRemoteVersion(context, moduleId, false);
        } else {
            remote = source.getRemoteVersion(context, moduleId, true);
        }
        result.remoteVersion = remote;
        // When both versions are 0, nothing is selected. Otherwise local 0 with remote 2 gives 1,
        // local 4 with remote 4 gives 1, and local 4 with remote 3 gives -1.
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
        } else {
            if (result.localVersion != 0) {
                local = result.localVersion;
            } else {
                local = 0;
            }
            if (remote >= local) {
                result.selection = 1;
            } else {
                result.selection = -1;
            }
        }
        return result;
    }
}
