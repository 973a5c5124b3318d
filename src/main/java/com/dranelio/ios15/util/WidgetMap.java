/*
 * Groups values under keys and builds each key's list on demand.
 */
package com.dranelio.ios15.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map from a key to the list of the values added under it (the widgets of each app).
 */
public class WidgetMap<K, V> extends HashMap<K, ArrayList<V>> {

    public void addToList(K key, V value) {
        // Values are appended in call order: adding a, then b under k gives [a, b].
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
