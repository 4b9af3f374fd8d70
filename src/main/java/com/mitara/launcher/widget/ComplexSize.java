/*
 * Two size constants, COMPLEX_L and COMPLEX_H, carrying no further data.
 */
package com.mitara.launcher.widget;

public enum ComplexSize {
    COMPLEX_L,
    COMPLEX_H
}
