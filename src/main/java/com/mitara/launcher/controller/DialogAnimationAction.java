/*
 * A one-shot scene action queued by ShowDialogTask that shakes the dragged cell's icon when that
 * task was built with animation on.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.input.adapter.ActionTask;

class DialogAnimationAction implements ActionTask {
    final ShowDialogTask task;

    DialogAnimationAction(ShowDialogTask showDialogTask) {
        task = showDialogTask;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        if (task.animate) {
            // The drag view is cast to LauncherCell, so it must be one; the shake is passed 1 and
            // the factor 30/100 = 0.3.
            task.launcher.startShake(((LauncherCell) task.owner.dragView).getIconRect(), 1, (float) 30 / (float) 100);
        }
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
