/*
 * Key/value pair whose setValue always throws, while code in this package can still assign the
 * value field directly, as NamedMap.put does for an existing key; clone and copy build a new entry
 * holding the same key and value references.
 */
package com.melterio.collect;

import java.util.Map;

final class NamedEntry<K, V> implements Cloneable, Map.Entry<K, V> {

    final K key;
    V value;

    public Object clone() {
        return copy();
    }

    public NamedEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public V setValue(V value) {
        throw new UnsupportedOperationException();
    }

    public NamedEntry<K, V> copy() {
        return new NamedEntry<K, V>(key, value);
    }
}
