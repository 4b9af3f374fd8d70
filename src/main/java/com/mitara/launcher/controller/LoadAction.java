/*
 * A one-shot scene action that ends the controller's drag and then deletes the item record
 * identified by time on a new background thread.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;

class LoadAction implements ActionTask {
    final DragReorderController owner;
    final long time;

    LoadAction(DragReorderController controller, long itemTime) {
        owner = controller;
        time = itemTime;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // onDragEnd runs on the action's own thread before the deletion thread is started.
        owner.onDragEnd();
        new LoadThread(this).start();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
