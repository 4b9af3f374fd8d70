/*
 * Scene action that shows or hides the player's elapsed-time element when processed; it reports
 * ready at once and never asks to run again.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

final class SecondViewVisibilityAction implements ActionTask {
    final MusicPlayer player;
    final boolean visible;

    SecondViewVisibilityAction(MusicPlayer player, boolean visible) {
        this.player = player;
        this.visible = visible;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        this.player.mTimeElapsed.setVisible(this.visible);
    }

    public boolean isLoop() {
        return false;
    }
}
