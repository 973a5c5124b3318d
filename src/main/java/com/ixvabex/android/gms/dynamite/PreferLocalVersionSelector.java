package com.ixvabex.android.gms.dynamite;

import android.content.Context;

/**
 * Prefers the local module: any nonzero local version selects it, and the remote version is never
 * queried then.
 */
final class PreferLocalVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String str, ModuleVersionSource source) {
        SelectionResult result = new SelectionResult();
        int module = source.getLocalVersion(context, str);
        result.localVersion = module;
        if (module != 0) {
            result.selection = -1;
        } else {
            // Reached only when no local version exists, so remoteVersion stays 0 whenever local
            // is selected.
            module = source.getRemoteVersion(context, str, true);
            result.remoteVersion = module;
            if (module != 0) {
                result.selection = 1;
            }
        }
        return result;
    }
}
