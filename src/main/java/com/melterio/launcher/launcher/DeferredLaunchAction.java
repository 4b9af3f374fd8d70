/*
 * Queued action that calls performLaunch with the flag and mode captured at construction,
 * reporting isLoop false and readyToRun true.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

class DeferredLaunchAction implements ActionTask {
    final boolean flag;
    final int mode;
    final Launcher launcher;
    DeferredLaunchAction(Launcher launcher, boolean flag, int mode) {
        this.launcher = launcher;
        this.flag = flag;
        this.mode = mode;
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
        launcher.performLaunch(flag, mode);
    }
}
