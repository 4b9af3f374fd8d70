/*
 * One-shot action task that ends the controller's drag and then starts a ModelLoadThread that
 * deletes item records for its start time on a separate thread.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;

class ReloadModelAction implements ActionTask {
    final CellDragController controller;
    final long startTime;

    ReloadModelAction(CellDragController controller, long startTime) {
        this.controller = controller;
        this.startTime = startTime;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // onDragEnd runs on the processing thread before the background work starts.
        controller.onDragEnd();
        new ModelLoadThread(this).start();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
