/*
 * One-shot action task that is always ready to run. When processed, it registers the cell's
 * springListener as a frame listener on the Launcher activity.
 */
package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;
import com.melterio.launcher.launcher.Launcher;

class OpenAppAction implements ActionTask {
    final LauncherCell host;

    OpenAppAction(LauncherCell cell) {
        host = cell;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        ((Launcher) host.mXContext.getActivity()).addFrameListener(host.springListener);
    }

    @Override
    public boolean isLoop() {
        return false;
    }
}
