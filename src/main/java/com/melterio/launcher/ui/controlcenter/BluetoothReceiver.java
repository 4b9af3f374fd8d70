package com.melterio.launcher.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Adapter state and A2DP connection broadcasts: the Bluetooth tile redraws as a scene action.
 */
class BluetoothReceiver extends BroadcastReceiver {
    final BluetoothModel model;

    BluetoothReceiver(BluetoothModel outer) {
        super();
        model = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        model.getContext().getScene().queueAction(new BluetoothReceiverAction(this));
        model.getContext().requestRender();
    }
}
