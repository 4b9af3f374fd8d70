/*
 * One-shot scene action queued by WifiToggleRunnable; processing it calls the tile's
 * onVisibilityChanged(true) through the runnable's owner, which starts the overlay pulse.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class WifiToggleTask implements ActionTask {
    final WifiToggleRunnable owner;

    WifiToggleTask(WifiToggleRunnable wifitogglerunnable) {
        super();
        owner = wifitogglerunnable;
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
        owner.owner.onVisibilityChanged(true);
    }
}
