/*
 * Registers a single play-state action and reports that intent's track extra together with
 * isPlaying and the cached title, position and duration fields.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class KuwoMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = {"com.kuwo.android.music.playstatechanged"};

    @Override
    public String[] getBroadcastActions() {
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        String str = intent.getStringExtra("track");
        if (this.listener != null) {
            this.listener.onTrackChanged(isPlaying(), this.title, str, this.position, this.duration);
        }
    }
}
