/*
 * One-shot action task that places a cell on the workspace at a free position; it reports ready
 * immediately and is not a looping task.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.FolderInfo;

class AddWidgetAction implements ActionTask {
    final CellDragController controller;
    final FolderInfo data;
    final LauncherCell widget;

    AddWidgetAction(CellDragController controller, FolderInfo data, LauncherCell widget) {
        this.controller = controller;
        this.data = data;
        this.widget = widget;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // The workspace chooses the free cell; this action supplies only the item data and its
        // widget.
        controller.launcher.getWorkspace().addItemAtFreeCell(data, widget);
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
