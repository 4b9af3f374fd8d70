/*
 * Listens for one player's play-state and metadata broadcasts, and reports the track extra of each
 * intent together with isPlaying and the cached title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class KugouMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = {"com.kugou.android.music.playstatechanged", "com.kugou.android.music.metachanged"};

    @Override
    public String[] getBroadcastActions() {
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        String str = intent.getStringExtra("track");
        if (listener != null) {
            listener.onTrackChanged(isPlaying(), title, str, position, duration);
        }
    }
}
