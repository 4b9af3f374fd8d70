/*
 * Callback that ButtonBase.setChecked invokes with the button and its new state.
 */
package com.mitara.launcher.widget;

public interface CheckListener {
    void onCheckChanged(ButtonBase buttonBase, boolean checked);
}
