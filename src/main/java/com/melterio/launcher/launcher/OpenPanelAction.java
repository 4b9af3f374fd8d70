/*
 * Engine action mirroring ClosePanelAction: when the launcher has a panel, it opens it with
 * animation; the action is always ready and does not repeat.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

class OpenPanelAction implements ActionTask {
    final Launcher launcher;

    OpenPanelAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (launcher.panel != null) {
            launcher.panel.open(true);
        }
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
