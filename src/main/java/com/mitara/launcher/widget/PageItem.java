/*
 * Mutable holder pairing a data object with its sort order, a selected flag and x/y offsets.
 */
package com.mitara.launcher.widget;

class PageItem {
    Object data;
    int order;
    boolean selected;
    float offsetX;
    float offsetY;

    PageItem() {
    }
}
