package com.melterio.launcher.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Airplane-mode broadcasts: the tile shows the new state.
 */
class AirplaneReceiver extends BroadcastReceiver {
    final AirplaneTile owner;

    AirplaneReceiver(AirplaneTile airplanetile) {
        super();
        owner = airplanetile;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.refresh();
        owner.getContext().requestRender();
    }
}
