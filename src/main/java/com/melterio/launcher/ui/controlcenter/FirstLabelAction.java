/*
 * Scene action that sets the player's title text to the stored label when processed; it reports
 * ready at once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class FirstLabelAction implements ActionTask {
    final MusicPlayer player;
    final String label;

    FirstLabelAction(MusicPlayer player, String label) {
        this.player = player;
        this.label = label;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        this.player.mTitle.setText(this.label);
    }

    public boolean isLoop() {
        return false;
    }
}
