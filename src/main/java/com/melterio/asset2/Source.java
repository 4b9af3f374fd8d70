/*
 * Marker interface with no members, implemented by AssetSource.
 */
package com.melterio.asset2;

public interface Source {
}
