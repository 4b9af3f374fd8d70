/*
 * One-shot scene action that applies a LongPressTask2's direction to the controller's pager, then
 * resets the controller's edge-touch state.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;

class PressActionAdapter implements ActionTask {
    final LongPressTask2 task;

    PressActionAdapter(LongPressTask2 task) {
        this.task = task;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (this.task.controller.pager != null) {
            // Direction is read now, not when the action was queued, so after cancelPendingPress
            // sets it to 0 only the reset below happens.
            if (this.task.direction == -1) {
                this.task.controller.pager.onDragEnd();
            } else if (this.task.direction == 1) {
                this.task.controller.pager.onDragCancel();
            }
            // Clearing touchState and totalMoved lets the next handleTouchAt arm the edge again
            // and restarts the slop count.
            this.task.controller.touchState = 0;
            this.task.controller.totalMoved = 0;
            if (this.task.controller.isAnimating()) {
                this.task.controller.onDragStart();
            }
        }
    }
}
