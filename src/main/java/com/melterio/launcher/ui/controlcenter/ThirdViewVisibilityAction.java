/*
 * Scene action that shows or hides the player's remaining-time element when processed; it reports
 * ready at once and never asks to run again.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class ThirdViewVisibilityAction implements ActionTask {
    final MusicPlayer player;
    final boolean visible;

    ThirdViewVisibilityAction(MusicPlayer player, boolean visible) {
        this.player = player;
        this.visible = visible;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        this.player.mTimeRemaining.setVisible(this.visible);
    }

    public boolean isLoop() {
        return false;
    }
}
