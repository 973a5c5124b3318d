/*
 * Selects whichever of the local and remote versions is higher, and a tie goes to local. Both
 * versions are stored in the result whatever is chosen, and getRemoteVersion is asked with true.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class LatestVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String moduleId, ModuleVersionSource source) {
        int remote;
        int local;
        SelectionResult result = new SelectionResult();
        int localVersion = source.getLocalVersion(context, moduleId);
        result.localVersion = localVersion;
        int remoteVersion = source.getRemoteVersion(context, moduleId, true);
        result.remoteVersion = remoteVersion;
        // When both versions are 0, nothing is selected. For example, local 3 with remote 5 gives
        // 1, local 5 with remote 5 gives -1, and local 0 with remote 4 gives 1.
        if (localVersion == 0 && remoteVersion == 0) {
            result.selection = 0;
        } else {
            if (localVersion != 0) {
                local = localVersion;
            } else {
                local = 0;
            }
            if (local >= (remote = result.remoteVersion)) {
                result.selection = -1;
            } else {
                result.selection = 1;
            }
        }
        return result;
    }
}
