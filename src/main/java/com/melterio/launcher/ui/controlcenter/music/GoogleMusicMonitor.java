/*
 * Listens to the platform music app's play-state, metadata and queue broadcasts, and forwards each
 * intent's track extra with the playing flag from isPlaying and the cached title, position and
 * duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class GoogleMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = {"com.android.music.playstatechanged", "com.android.music.metachanged", "com.android.music.queuechanged"};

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
