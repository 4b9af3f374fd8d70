/*
 * Shows a long toast with a fixed text message, using the controller's launcher as the toast
 * context.
 */
package com.mitara.launcher.controller;

import android.widget.Toast;

/**
 * Runnable form, so the toast can be posted to whichever thread the caller chooses.
 */
class ShowFolderDeleteToastTask implements Runnable {
    final DragReorderController owner;

    ShowFolderDeleteToastTask(DragReorderController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        Toast t14 = Toast.makeText(owner.launcher, "Folder delete in coding...", Toast.LENGTH_LONG);
        t14.show();
    }
}
