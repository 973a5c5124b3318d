/*
 * Holds a feature's name and version, both fixed at construction and not exposed.
 */
package com.google.android.gms.common;

/**
 * A named, versioned feature of a service.
 */
public final class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
