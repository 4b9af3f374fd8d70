/*
 * Engine action that closes the open folder if there is one; otherwise it scrolls the paged view
 * back with duration argument 800.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.widget.PagedView;
import com.melterio.input.adapter.ActionTask;

class ToggleWorkspaceAction implements ActionTask {
    final Launcher launcher;

    ToggleWorkspaceAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (launcher.workspace.getOpenFolder() != null) {
            launcher.closeFolder();
        } else {
            PagedView pv = launcher.workspace.getPagedView();
            // The step is the negated order index of the current page: index 3 passes -3, and
            // index 0 passes 0.
            pv.scrollPagesBackward(800L,
                    -pv.getOrderIndex(pv.getCurrentPageIndex()), true);
        }
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
