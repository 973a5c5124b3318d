/*
 * An empty final class with no members or behavior.
 */
package com.google.android.gms.internal.measurement;

final class EmptyHolder {
}
