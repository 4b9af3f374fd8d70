/*
 * A one-shot scene action that puts the dragged item back through the controller and then resets
 * the ShakeManager given at construction.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.ShakeManager;
import com.melterio.input.adapter.ActionTask;

class FinishAction implements ActionTask {
    final DragReorderController owner;
    final ShakeManager launcher;

    FinishAction(DragReorderController controller, ShakeManager shakeManager) {
        owner = controller;
        launcher = shakeManager;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // The item is restored first and the shake state is reset only afterwards.
        owner.restoreDraggedItem();
        launcher.reset();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
