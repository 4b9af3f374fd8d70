/*
 * One-shot action task that resets the ShakeManager singleton when it is processed; readyToRun
 * always returns true and isLoop always returns false.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.ShakeManager;
import com.melterio.input.adapter.ActionTask;

class ClearAppsAction implements ActionTask {
    final CellDragController controller;

    ClearAppsAction(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        ShakeManager.getInstance().reset();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
