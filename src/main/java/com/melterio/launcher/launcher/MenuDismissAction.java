package com.melterio.launcher.launcher;

import com.mitara.launcher.widget.WidgetMode;
import com.melterio.input.adapter.ActionTask;

class MenuDismissAction implements ActionTask {
    final Launcher launcher;

    MenuDismissAction(Launcher launcher) {
        this.launcher = launcher;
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
        launcher.resetTransientState();
        // Simple mode closes the menu and panel one by one; other modes reset the panel state to
        // 0.
        if (launcher.workspace.getMenuPanel().getMode() == WidgetMode.SIMPLE) {
            if (launcher.workspace.isMenuShowing()) {
                launcher.workspace.setMenuShown(false, true);
            }
            if (launcher.workspace.isPanelOpen()) {
                launcher.workspace.setPanelOpen(false, true);
            }
        } else {
            launcher.workspace.setPanelState(0);
        }
    }
}
