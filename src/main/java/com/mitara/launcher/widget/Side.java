/*
 * Two horizontal sides, LEFT and RIGHT.
 */
package com.mitara.launcher.widget;

public enum Side {
    LEFT,
    RIGHT
}
