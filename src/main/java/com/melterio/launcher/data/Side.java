/*
 * Two constants naming a left or a right side, with no behaviour of their own.
 */
package com.melterio.launcher.data;

public enum Side {
    LEFT,
    RIGHT
}
