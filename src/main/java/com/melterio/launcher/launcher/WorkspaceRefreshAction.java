/*
 * Engine action queued by WorkspaceReceiver; when processed, it calls refreshWorkspace on the
 * receiver's launcher. It is always ready and runs once.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

class WorkspaceRefreshAction implements ActionTask {
    final WorkspaceReceiver receiver;

    WorkspaceRefreshAction(WorkspaceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        receiver.launcher.refreshWorkspace();
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
