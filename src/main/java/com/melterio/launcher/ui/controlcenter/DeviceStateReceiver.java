/*
 * Copies the music stream volume into the MusicPlayer's slider whenever a volume-change broadcast
 * arrives, but only while the player's mListener is non-null.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceStateReceiver extends BroadcastReceiver {
    final MusicPlayer player;
    
    public DeviceStateReceiver(final MusicPlayer player) {
        this.player = player;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (this.player.mListener != null) {
            final String action = intent.getAction();
            if ("android.intent.action.SYSTEM_VOLUME_CHANGED".equals(action)) {
                this.player.setVolumeProgress(this.player.getVolume());
            }
        }
    }
}
