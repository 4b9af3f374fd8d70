/*
 * Engine action that returns the workspace to a plain state. It resets page scrolling, and if the
 * pages are in a mode other than SIMPLE or EDIT, it leaves that mode, resets the dock, refreshes
 * the pages and then requests a frame. If the workspace or its paged view is missing, it only logs
 * a warning.
 */
package com.melterio.launcher.launcher;

import com.mitara.launcher.XLogger;
import com.mitara.launcher.widget.WidgetMode;
import com.melterio.input.adapter.ActionTask;

class OnStopAction implements ActionTask {
    final Launcher launcher;

    OnStopAction(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (launcher.workspace != null && launcher.workspace.getPagedView() != null) {
            // Without a scene, nothing is reset and nothing is logged.
            if (launcher.scene != null) {
                launcher.workspace.getPagedView().resetScrollState();
                if ((launcher.workspace.getPagedView().getViewMode() != WidgetMode.SIMPLE && launcher.workspace
                        .getPagedView().getViewMode() != WidgetMode.EDIT)) {
                    // AROUND mode has its own cancel; every other non-simple, non-edit mode falls
                    // back to resetSimpleLayout.
                    if (launcher.workspace.getPagedView().getViewMode() == WidgetMode.AROUND) {
                        launcher.workspace.getPagedView().cancelAroundMode();
                    } else {
                        launcher.workspace.getPagedView().resetSimpleLayout();
                    }
                    // The dock snaps back to its simple layout and the pages refresh only after a mode was actually
                    // left.
                    launcher.workspace.getDock().resetLayout();
                    launcher.workspace.refreshPages();
                }
                launcher.xContext.requestRender();
            }
        } else {
            // The message contains either null, when there is no workspace, or the paged view,
            // which is null in this branch.
            XLogger.warn("when on stop, the Workspace is "
                    + (launcher.workspace == null ? launcher.workspace
                            : ", the PagedView is" + launcher.workspace.getPagedView()));
        }
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
