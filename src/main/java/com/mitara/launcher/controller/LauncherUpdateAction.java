/*
 * A one-shot scene action that resets the shared ShakeManager instance; it does not touch the
 * controller it holds.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.ShakeManager;
import com.melterio.input.adapter.ActionTask;

class LauncherUpdateAction implements ActionTask {
    final DragReorderController owner;

    LauncherUpdateAction(DragReorderController controller) {
        owner = controller;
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
