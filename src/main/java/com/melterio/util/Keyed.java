/*
 * Exposes the integer key that MergeSort orders elements by.
 */
package com.melterio.util;

public interface Keyed {

    public int getKey();
}
