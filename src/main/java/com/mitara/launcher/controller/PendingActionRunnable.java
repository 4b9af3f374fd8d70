/*
 * Picks the next step from the controller's reordering flag: close the folder while a reorder is
 * in progress, otherwise hand the drag off to the workspace.
 */
package com.mitara.launcher.controller;

class PendingActionRunnable implements Runnable {
    final DragReorderController owner;

    PendingActionRunnable(DragReorderController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        if (owner.reordering) {
            owner.postCloseFolderTask();
        } else {
            owner.handOffToWorkspace();
        }
    }
}
