/*
 * Selects the local module whenever getLocalVersion reports a nonzero version, and asks for a
 * remote version only when it reports 0.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

final class PreferLocalVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String moduleId, ModuleVersionSource source) {
        SelectionResult result = new SelectionResult();
        int version = source.getLocalVersion(context, moduleId);
        result.localVersion = version;
        // When local is nonzero, remoteVersion stays 0 because it is never queried. When both are
        // 0, selection keeps its default of 0.
        if (version != 0) {
            result.selection = -1;
        } else {
            version = source.getRemoteVersion(context, moduleId, true);
            result.remoteVersion = version;
            if (version != 0) {
                result.selection = 1;
            }
        }
        return result;
    }
}
