/*
 * Delayed callback that adds the task's ad icon to the folder the task captured.
 */
package com.melterio.recommend;

class AddIconRunnable implements Runnable {
    final AddAdIconTask task;

    AddIconRunnable(AddAdIconTask t) {
        task = t;
    }

    @Override
    public void run() {
        task.adManager.addIconToWorkspace(task.config, task.folderData);
    }
}
