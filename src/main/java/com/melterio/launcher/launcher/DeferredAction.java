/*
 * Wraps a Runnable so that calling run only queues this object on the scene's action queue and
 * requests a frame. The wrapped task itself executes later, when the scene processes the queued
 * action through processAction.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

public class DeferredAction implements ActionTask, Runnable {

    final Launcher launcher;
    Runnable task;

    public DeferredAction(Launcher launcher, Runnable task) {
        this.launcher = launcher;
        this.task = task;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public void processAction() {
        task.run();
    }

    @Override
    public void run() {
        launcher.xContext.getScene().queueAction(this);
        launcher.xContext.requestRender();
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

}
