/*
 * Completion callback for the page-switch tween: on event 8 it drops the controller's
 * pageSwitchAnimator if the tween is tagged Byte 1, and it always clears awaitingDrop.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TaskResultHandler implements TweenCallback {
    final CellDragController controller;

    TaskResultHandler(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(int id, BaseTween<?> d) {
        switch (id) {
            case 8:
                if (d != null && d.getUserData() != null) {
                    // Untagged tweens and tweens with other tags keep the animator reference.
                    if (new Byte((byte) 1).equals(d.getUserData())) {
                        controller.pageSwitchAnimator = null;
                    }
                }

                controller.awaitingDrop = false;
        }
    }
}
