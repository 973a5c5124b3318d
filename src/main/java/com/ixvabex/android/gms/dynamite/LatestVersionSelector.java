package com.ixvabex.android.gms.dynamite;

import android.content.Context;

/**
 * Queries both versions and keeps the higher one, with a tie going to local. Example: local 3,
 * remote 5 gives 1; local 5, remote 5 gives -1.
 */
final class LatestVersionSelector implements DynamiteModule.VersionSelector {
    @Override
    public final SelectionResult select(Context context, String str, ModuleVersionSource source) {
        int remote;
        int local;
        SelectionResult result = new SelectionResult();
        int module = source.getLocalVersion(context, str);
        result.localVersion = module;
        int module2 = source.getRemoteVersion(context, str, true);
        result.remoteVersion = module2;
        // Both 0 means neither module is available, so nothing is selected.
        if (module == 0 && module2 == 0) {
            result.selection = 0;
        } else {
            if (module != 0) {
                local = module;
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
