/*
 * Tracks the binding to the playback service for MeizuMusicPlayer. It stores the service interface
 * in player on connect and clears it on disconnect.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.meizu.media.playback.listener.PlaybackServiceStub;

class MeizuServiceConnection implements ServiceConnection {
    final MeizuMusicPlayer outer;

    MeizuServiceConnection(MeizuMusicPlayer controller) {
        this.outer = controller;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.outer.player = PlaybackServiceStub.asInterface(iBinder);
        if (this.outer.player != null) {
            try {
                // A failed registration is only logged. player stays set, so commands still work
                // but no timing updates arrive.
                this.outer.player.registerListener(this.outer.playerListener);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // A null player makes getState return 2 and turns the commands into no-ops.
        this.outer.player = null;
    }
}
