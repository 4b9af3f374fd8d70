/*
 * Defers a call to the controller's onTouchEnd, holding the scroll action and position so that the
 * touch-end handling can run later as a Runnable.
 */
package com.mitara.launcher.controller;

import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;

class TouchRunnable implements Runnable {
    final CellDragController controller;
    final ScrollAction event;
    final Vector4 point;

    TouchRunnable(CellDragController controller, ScrollAction event, Vector4 point) {
        this.controller = controller;
        this.event = event;
        this.point = point;
    }

    @Override
    public void run() {
        controller.onTouchEnd(event, point);
    }
}
