/*
 * Listens for one player's play-state and metadata broadcasts, which use two different prefixes,
 * and reports each intent's track extra with isPlaying and the cached title, position and
 * duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class XiamiMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = {"fm.xiami.bc.play_state_changed", "com.xiami.meta_changed"};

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
