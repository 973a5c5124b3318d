/*
 * Selects whichever of the local and remote versions is higher, but unlike LatestVersionSelector a
 * tie goes to remote. Both versions are always queried, with getRemoteVersion asked with true.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class ReverseLatestVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String moduleId, ModuleVersionSource source) {
        int local;
        SelectionResult result = new SelectionResult();
        result.localVersion = source.getLocalVersion(context, moduleId);
        result.remoteVersion = source.getRemoteVersion(context, moduleId, true);
        if (result.localVersion == 0 && result.remoteVersion == 0) {
            result.selection = 0;
        } else {
            int remote = result.remoteVersion;
            local = 0;
            int local2 = result.localVersion;
            if (local2 != 0) {
                local = local2;
            }
            // For example, local 5 with remote 5 gives 1, and local 6 with remote 5 gives -1. Both
            // versions being 0 was already handled above as 0.
            if (remote >= local) {
                result.selection = 1;
            } else {
                result.selection = -1;
            }
        }
        return result;
    }
}
