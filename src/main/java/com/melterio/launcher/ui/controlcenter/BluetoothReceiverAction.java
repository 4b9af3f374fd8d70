/*
 * Scene action queued by the Bluetooth receiver, so the tile's refresh runs from the scene's
 * action queue. It reports ready at once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class BluetoothReceiverAction implements ActionTask {

    final BluetoothReceiver receiver;

    BluetoothReceiverAction(BluetoothReceiver outer) {
        receiver = outer;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        receiver.model.updateState();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
