/*
 * One-shot scene action queued by ActionReceiver. isLoop is false and readyToRun is true, so
 * processAction runs once and calls refreshVolume on the receiver's panel.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class ActionReceiverTask implements ActionTask {
    final ActionReceiver receiver;

    ActionReceiverTask(ActionReceiver actionreceiver) {
        super();
        receiver = actionreceiver;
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
        receiver.owner.refreshVolume();
    }
}
