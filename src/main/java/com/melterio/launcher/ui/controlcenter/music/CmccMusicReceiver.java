/*
 * Declares a single player-start broadcast action. handleIntent reports the intent's track extra
 * as the artist argument of onTrackChanged, with the inherited title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class CmccMusicReceiver extends AbstractMusicMonitor {
    private static final String[] ACTIONS = new String[]{"cmccwm.mobilemusic.action.PLAYER_START"};

    @Override
    public String[] getBroadcastActions() {
        return ACTIONS;
    }

    @Override
    public void handleIntent(Intent intent) {
        String stringExtra = intent.getStringExtra("track");
        if (this.listener != null) {
            this.listener.onTrackChanged(isPlaying(), this.title, stringExtra, this.position, this.duration);
        }
    }
}
