/*
 * Runnable that asks the player to schedule its progress update with zero delay.
 */
package com.melterio.launcher.ui.controlcenter;

final class ResetProgressTask implements Runnable {
    final MusicPlayer player;

    ResetProgressTask(MusicPlayer player) {
        this.player = player;
    }

    public void run() {
        this.player.scheduleUpdate(0L);
    }
}
