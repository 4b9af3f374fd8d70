/*
 * Declares the stock music app's play-state and metadata broadcast actions. For each intent given
 * to handleIntent, it reports the track extra as the artist argument of onTrackChanged, together
 * with the inherited title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class AndroidMusicReceiver extends AbstractMusicMonitor {
    private static final String[] ACTIONS = new String[]{"com.android.music.playstatechanged", "com.android.music.metachanged"};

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
