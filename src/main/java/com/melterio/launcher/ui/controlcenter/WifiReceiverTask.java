/*
 * One-shot scene action that never loops and is always ready; processing it calls refresh on the
 * object held in the WifiReceiver's owner field.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class WifiReceiverTask implements ActionTask {
    final WifiReceiver owner;

    WifiReceiverTask(WifiReceiver wifireceiver) {
        super();
        owner = wifireceiver;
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
        owner.owner.refresh();
    }
}
