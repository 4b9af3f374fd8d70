/*
 * Click listener for a music button: a click calls MusicPlayer.onButtonClick with the player's
 * mPrev element and returns true, while touch down and up return false.
 */
package com.melterio.launcher.ui.controlcenter;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;

class SecondButtonClickListener implements TouchListener {
    final MusicPlayer player;

    SecondButtonClickListener(MusicPlayer player) {
        this.player = player;
    }

    public boolean onTouchUp(TapAction tapAction, Vector4 localCoord) {
        return false;
    }

    public boolean onTouchDown(TapAction tapAction, Vector4 localCoord) {
        return false;
    }

    public boolean onClick(TapAction tapAction, Vector4 localCoord) {
        player.onButtonClick(player.mPrev);
        return true;
    }
}
