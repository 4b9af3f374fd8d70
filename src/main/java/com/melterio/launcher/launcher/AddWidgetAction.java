/*
 * Queued action that adds one widget to the workspace and refreshes the pages. It reports isLoop
 * false and readyToRun true.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.WidgetItem;

class AddWidgetAction implements ActionTask {
    final Launcher launcher;
    final WidgetItem widget;

    AddWidgetAction(Launcher launcher, WidgetItem widget) {
        this.launcher = launcher;
        this.widget = widget;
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
        // A null widget skips both the add and the refresh.
        if (widget != null) {
            launcher.workspace.addItem(widget);
            launcher.workspace.refreshPages();
        }
    }
}
