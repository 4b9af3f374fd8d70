/*
 * One-shot action task that adds a folder to the launcher database through LauncherDbTasks, using
 * the launcher held by the controller; readyToRun always returns true and isLoop always returns
 * false.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.Folder;
import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.LauncherDbTasks;

class AddItemAction implements ActionTask {
    final CellDragController controller;
    final Folder widget;
    final FolderInfo data;

    AddItemAction(CellDragController controller, Folder widget, FolderInfo data) {
        this.controller = controller;
        this.widget = widget;
        this.data = data;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        // The folder widget and its FolderInfo are passed in together.
        LauncherDbTasks.addFolder(controller.launcher, widget, data);
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
