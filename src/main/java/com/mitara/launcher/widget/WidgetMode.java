/*
 * Four widget modes: SIMPLE, COMPLEX, EDIT and AROUND; RotatingButton reacts to COMPLEX.
 */
package com.mitara.launcher.widget;

public enum WidgetMode {
    SIMPLE,
    COMPLEX,
    EDIT,
    AROUND
}
