/*
 * Declares three action constants: OPEN_APP, SWITCH_PAGE and MULTI_SELECT.
 */
package com.mitara.launcher.widget;

public enum ActionType {
    OPEN_APP,
    SWITCH_PAGE,
    MULTI_SELECT
}
