/*
 * Queued action that records the id of the thread running it as renderThreadId and then calls
 * onRenderThreadReady.
 */
package com.melterio.launcher.launcher;

import com.melterio.input.adapter.ActionTask;

class ThreadIdInitTask implements ActionTask {
    final Launcher launcher;
    ThreadIdInitTask(Launcher launcher) {
        this.launcher = launcher;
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
        // Stored first so that onRenderThreadReady can already read it.
        launcher.renderThreadId = android.os.Process.myTid();
        launcher.onRenderThreadReady();
    }

}
