/*
 * Holds one ComponentKey and looks it up in whatever map it is given; the result is null when the
 * key is absent.
 */
package com.dranelio.ios15.util;

import java.util.Map;

/**
 * Finds the item stored for one component key, such as the app of a suggestion.
 */
public class ComponentResolver<T> {
    private final ComponentKey key;

    public ComponentResolver(ComponentKey key) {
        this.key = key;
    }

    public T resolve(Map<ComponentKey, T> items) {
        return items.get(key);
    }
}
