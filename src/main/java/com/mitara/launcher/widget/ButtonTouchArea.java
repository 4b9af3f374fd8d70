/*
 * Acts as the touch target for a ButtonBase. It claims touch-down and touch-up by returning true,
 * and on a click toggles its owning button unless the workspace touch controller reports an
 * animation in progress. Clicks are consumed either way.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.view.Rectangle;

class ButtonTouchArea extends Rectangle implements TouchListener {
    final ButtonBase owner;

    public ButtonTouchArea(ButtonBase buttonBase, XContext context, float x, float y, float z, float width, float height, int rows, int columns, ShortColor color) {
        super(context, x, y, z, width, height, rows, columns, color);
        owner = buttonBase;
    }

    @Override
    public boolean onTouchDown(TapAction gesture, Vector4 point) {
        return true;
    }

    @Override
    public boolean onClick(TapAction gesture, Vector4 point) {
        Launcher launcher = (Launcher) this.mXContext.getActivity();
        // A click made during a touch-controller animation is dropped, not deferred.
        if (!launcher.getWorkspace().getTouchController().isAnimating()) {
            owner.toggle();
        }
        return true;
    }

    @Override
    public boolean onTouchUp(TapAction gesture, Vector4 point) {
        return true;
    }
}
