package com.google.android.gms.dynamite;

/**
 * Marks the constructor of CursorHolder as reached from inside this package.
 */
final class CursorHolderAccess {
}
