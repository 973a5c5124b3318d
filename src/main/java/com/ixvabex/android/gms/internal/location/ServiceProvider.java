package com.ixvabex.android.gms.internal.location;

public interface ServiceProvider<T> {
    T get();
}
