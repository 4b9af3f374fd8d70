/*
 * Listens for state and info broadcasts sent under two package prefixes, four actions in all. It
 * reads the track name from the "notify_audioname" extra and reports it with isPlaying and the
 * cached title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class TingMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = new String[]{"com.ting.mp3.playing_state_changed", "com.ting.mp3.playinfo_changed", "com.baidu.mp3.playing_state_changed", "com.baidu.mp3.playinfo_changed"};

    @Override
    public String[] getBroadcastActions() {
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        String str = intent.getStringExtra("notify_audioname");
        if (listener != null) {
            listener.onTrackChanged(isPlaying(), title, str, position, duration);
        }
    }
}
