package com.melterio.launcher.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wi-Fi state broadcasts: the tile re-reads the state as a scene action, then a render is
 * requested.
 */
class WifiReceiver extends BroadcastReceiver {
    final WifiTile owner;

    WifiReceiver(WifiTile wifitile) {
        super();
        owner = wifitile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.getContext().getScene().queueAction(new WifiReceiverTask(this));
        owner.getContext().requestRender();
    }
}
