/*
 * Declares no broadcast actions. When an intent is handed to handleIntent, it reports the track
 * extra as the artist argument, together with the inherited title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class GenericMusicReceiver extends AbstractMusicMonitor {
    private static final String[] ACTIONS = new String[0];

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
