/*
 * Scene action that sets the player's artist text to the stored label when processed; it reports
 * ready at once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

final class SecondLabelAction implements ActionTask {
    final MusicPlayer player;
    final String label;

    SecondLabelAction(MusicPlayer player, String label) {
        this.player = player;
        this.label = label;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        this.player.mArtist.setText(this.label);
    }

    public boolean isLoop() {
        return false;
    }
}
