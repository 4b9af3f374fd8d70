/*
 * Map operations delegate to an internal HashMap, while put and remove also maintain a parallel
 * array of NamedEntry objects in insertion order. The first size() slots of that array hold one
 * entry per key and mirror the map's values. Lookups, views and the containment checks read only
 * the HashMap, and copy rebuilds a map by replaying putAll over it.
 */
package com.melterio.collect;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A <tt>NamedMap</tt> is an unsynchronized {@link Map} implementation backed
 * by a {@link HashMap} that also keeps its entries in an array in insertion
 * order.
 */
public final class NamedMap<K, V> implements Serializable, Cloneable,
        Map<K, V> {
    /**
     * Slots 0 to size()-1 hold the live entries in insertion order; slots beyond that may keep old
     * references that the next put overwrites.
     */
    private NamedEntry<K, V>[] entries;
    private final HashMap<K, V> map;

    public Object clone() {
        return copy();
    }

    public NamedMap() {
        entries = new NamedEntry[4];
        map = new HashMap<K, V>(4);
    }
    
    public NamedMap(int capacity) {
        entries = new NamedEntry[capacity];
        map = new HashMap<K, V>(capacity);
    }

    public int size() {
        return map.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Compares hash codes first as a cheap filter before equals; either argument may be null.
     */
    private static boolean sameKey(Object a, Object b) {
        return a == b || (a != null && b != null && a.hashCode() == b.hashCode()
                && a.equals(b));
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    public V get(Object key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        if (map.containsKey(key))
        {
            // The key is already present, so the scan finds its entry and updates the value in
            // place, keeping its original position.
            for (int i = 0, n = size(); i < n; ++i)
            {
                NamedEntry<K, V> e = entries[i];
                if (sameKey(e.key, key))
                {
                    e.value = value;
                    break;
                }
            }
        }
        else
        {
            int n = size();
            if (n == entries.length)
            {
                // Doubles the array when full, for example from 4 to 8 slots; Math.max covers a
                // map built with capacity 0, whose first put creates a 1-slot array.
                NamedEntry<K, V>[] newEntries = new NamedEntry[Math.max(n * 2, 1)];
                System.arraycopy(entries, 0, newEntries, 0, n);
                entries = newEntries;
            }
            entries[n] = new NamedEntry<K, V>(key, value);
        }
        // The HashMap put runs last so that size() still counts the entries before this key while
        // the array slot is chosen.
        return map.put(key, value);
    }

    public V remove(Object key) {
        boolean had = map.containsKey(key);
        V r = map.remove(key);
        if (had)
        {
            // The map has already dropped the key, so one is added back to size() to get the
            // array's old live length.
            int n = size() + 1;
            int i = 0;
            while (true)
            {
                if (i >= n)
                {
                    i = -1;
                    break;
                }
                if (sameKey(entries[i].key, key))
                {
                    break;
                }
                ++i;
            }
            assert i >= 0;
            // Shifts later entries left one slot, so removing b from [a, b, c] gives [a, c] with n
            // going from 3 to 2.
            for (n--; i < n; ++i)
            {
                entries[i] = entries[i + 1];
            }
        }
        return r;
    }

    public void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> e : m.entrySet())
        {
            put(e.getKey(), e.getValue());
        }
    }

    public void clear() {
        map.clear();
    }

    /**
     * The new map is sized to the current entry count, and putAll copies the HashMap's entries, so
     * the copy's array follows the HashMap's iteration order.
     */
    public NamedMap<K, V> copy() {
        NamedMap<K, V> namedMap = new NamedMap<K, V>(size());
        namedMap.putAll(this);
        return namedMap;
    }

    public Set<K> keySet() {
        return map.keySet();
    }

    public Collection<V> values() {
        return map.values();
    }

    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
