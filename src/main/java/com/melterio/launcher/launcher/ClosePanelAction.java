/*
 * Engine action that closes the launcher's panel with animation when one exists; readyToRun always
 * allows it, and isLoop returning false makes it run once.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

class ClosePanelAction implements ActionTask {
    final Launcher launcher;

    ClosePanelAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (launcher.panel != null) {
            launcher.panel.close(true);
        }
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
