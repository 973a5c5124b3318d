/*
 * Supplies a module's local and remote version numbers to version selectors.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

public interface ModuleVersionSource {
    int getRemoteVersion(Context context, String moduleId, boolean z);

    int getLocalVersion(Context context, String moduleId);
}
