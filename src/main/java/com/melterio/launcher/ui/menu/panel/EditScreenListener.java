/*
 * Click listener for one menu row: it switches the workspace layout mode to 0 and reports
 * "to_edit_page". MenuItemView.onClick returns this method's true result, and the row's
 * clickAction is not posted.
 */
package com.melterio.launcher.ui.menu.panel;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;

class EditScreenListener extends EmptyTouchListener {
    final MenuPanel panel;

    EditScreenListener(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onClick(TapAction tapaction, Vector4 contactpoint) {
        this.panel.launcher.getWorkspace().switchLayoutMode(0);
        this.panel.sendEvent("to_edit_page");
        return true;
    }
}
