/*
 * Runnable that pages a TouchController's pager toward one edge by queueing a PressActionAdapter
 * on the scene, and reschedules itself while the edge touch stays armed.
 */
package com.mitara.launcher.controller;

class LongPressTask2 implements Runnable {
    /**
     * -1 for the left edge, 1 for the right, 0 after cancelPendingPress; the queued action reads
     * it when it runs.
     */
    int direction;
    final TouchController controller;

    LongPressTask2(TouchController controller) {
        this.controller = controller;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    // Pages once, then repeats every 750 ms while the touch stays at the edge.
    @Override
    public void run() {
        this.controller.launcher.xContext.getScene().queueAction(new PressActionAdapter(this));
        this.controller.launcher.xContext.requestRender();
        if (this.controller.touchState == 1) {
            this.controller.messageHandler.removeCallbacks(this.controller.longPressTask);
            this.controller.messageHandler.postDelayed(this.controller.longPressTask, 750L);
        }
    }
}
