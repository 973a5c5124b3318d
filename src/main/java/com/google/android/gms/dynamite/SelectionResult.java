package com.google.android.gms.dynamite;

/**
 * Every field starts at 0, so a selector that sets nothing selects no module.
 */
public final class SelectionResult {
    public int localVersion = 0;
    public int remoteVersion = 0;
    // -1 selects the local module, 1 the remote one, 0 none
    public int selection = 0;
}
