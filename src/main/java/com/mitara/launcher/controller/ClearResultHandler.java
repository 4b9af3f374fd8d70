/*
 * Completion callback for the cell-shift tween: it drops the controller's cellShiftAnimator when
 * the tween is tagged Byte 0, and ends the layout-adjusting state.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ClearResultHandler implements TweenCallback {
    final CellDragController controller;

    ClearResultHandler(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(int id, BaseTween<?> d) {
        switch (id) {
            case 8:
                if (d != null && d.getUserData() != null) {
                    // Any other tag keeps the animator reference, but adjustingLayout is reset on
                    // every COMPLETE event (8) either way.
                    if (new Byte((byte) 0).equals(d.getUserData())) {
                        controller.cellShiftAnimator = null;
                    }
                }

                controller.adjustingLayout = false;
                break;
        }
    }
}
