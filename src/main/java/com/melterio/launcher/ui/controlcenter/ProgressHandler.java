/*
 * Handler on the given looper that drives the player. Message 1 updates the progress and re-sends
 * itself with the delay that updateProgress returns, which forms a repeating loop. Message 2
 * rebinds the player.
 */
package com.melterio.launcher.ui.controlcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
    ProgressHandler(MusicPlayer player, Looper looper) {
        super(looper);
        this.player = player;
    }

    public void handleMessage(Message message) {
        switch(message.what) {
            case 1:
                long delay = this.player.updateProgress();
                this.player.scheduleUpdate(delay);
                return;
            case 2:
                // Falls through into default, which does nothing.
                this.player.rebindPlayer();
            default:
        }
    }

    final MusicPlayer player;
}
