/*
 * A group rectangle whose setAlpha also sets the same alpha on each direct child. Fading the group
 * therefore fades the small buttons inside it. Only one level of children is updated.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.callback.XContext;
import com.melterio.view.Rectangle;

class PropagatingRectangle extends Rectangle {
    final ControlCenterPanel panel;

    PropagatingRectangle(ControlCenterPanel controlCenterPanel, XContext xContext, float w, float h, int w1, int h1) {
        super(xContext, w, h, w1, h1);
        this.panel = controlCenterPanel;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        for (int i = 0; i < numChildren(); i++) {
            getChildAt(i).setAlpha(alpha);
        }
    }
}
