/*
 * Holds one public, mutable Cursor, which is null until a caller assigns it.
 */
package com.google.android.gms.dynamite;

import android.database.Cursor;

final class CursorHolder {
    public Cursor cursor;
    private CursorHolder() {}
    CursorHolder(CursorHolderAccess access) {
        this();
    }
}
