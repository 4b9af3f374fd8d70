/*
 * Scene action that shows or hides the player's artist label when processed; it reports ready at
 * once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class PlayerVisibleAction implements ActionTask {
    final MusicPlayer player;
    final boolean visible;

    PlayerVisibleAction(MusicPlayer player, boolean visible) {
        this.player = player;
        this.visible = visible;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        player.mArtist.setVisible(visible);
    }

    public boolean isLoop() {
        return false;
    }
}
