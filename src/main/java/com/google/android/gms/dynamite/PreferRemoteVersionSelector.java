package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * Never asks for a local version. A nonzero result from getRemoteVersion with false selects
 * remote, and 0 selects nothing.
 */
final class PreferRemoteVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String moduleId, ModuleVersionSource source) {
        SelectionResult result = new SelectionResult();
        int remoteVersion = source.getRemoteVersion(context, moduleId, false);
        result.remoteVersion = remoteVersion;
        if (remoteVersion == 0) {
            result.selection = 0;
        } else {
            result.selection = 1;
        }
        return result;
    }
}
