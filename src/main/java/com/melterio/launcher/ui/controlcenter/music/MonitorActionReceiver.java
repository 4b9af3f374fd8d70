/*
 * Receiver registered by AbstractMusicMonitor. It ignores the shared stop action, passes every
 * other intent to the monitor's handleIntent, and catches any exception that handleIntent throws.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MonitorActionReceiver extends BroadcastReceiver {
    final AbstractMusicMonitor monitor;

    MonitorActionReceiver(AbstractMusicMonitor s) {
        monitor = s;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.weldator.control.ACTION_MUSIC_STOP".equals(intent.getAction())) {
            try {
                monitor.handleIntent(intent);
            } catch (Exception localException) {
            }
        }
    }
}
