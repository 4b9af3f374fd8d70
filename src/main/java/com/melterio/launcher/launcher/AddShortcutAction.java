/*
 * Queued action that adds one shortcut to the workspace and refreshes the pages. It reports isLoop
 * false and readyToRun true.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.ShortcutItem;

class AddShortcutAction implements ActionTask {
    final Launcher launcher;
    final ShortcutItem info;

    AddShortcutAction(Launcher launcher, ShortcutItem info) {
        this.launcher = launcher;
        this.info = info;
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
        // A null shortcut skips both the add and the refresh.
        if (info != null) {
            launcher.workspace.addItem(info);
            launcher.workspace.refreshPages();
        }
    }
}
