/*
 * Public marker interface with no methods to implement.
 */
package com.mitara.launcher.widget;

public interface ItemMarker {
}
