/*
 * Its private constructor makes this class only a namespace for VersionSelector, which callers
 * implement to pick a module version.
 */
package com.google.android.gms.dynamite;

import android.content.Context;

/**
 * A module that loads from the app itself (local) or from the Play services app (remote).
 */
public final class DynamiteModule {
    private DynamiteModule() {
    }

    /**
     * Chooses which version of a module to load from the versions the source reports.
     */
    public interface VersionSelector {
        SelectionResult select(Context context, String moduleId, ModuleVersionSource source);
    }
}
