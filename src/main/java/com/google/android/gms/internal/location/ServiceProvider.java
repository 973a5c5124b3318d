/*
 * Generic supplier contract: each get() call yields one value of type T.
 */
package com.google.android.gms.internal.location;

public interface ServiceProvider<T> {
    T get();
}
