/*
 * Four item states: NORMAL and ACTIVE, plus ACTIVATING and DEACTIVATING.
 */
package com.mitara.launcher.widget;

public enum ItemState {
    NORMAL,
    ACTIVE,
    ACTIVATING,
    DEACTIVATING
}
