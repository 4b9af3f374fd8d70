/*
 * Replaces the package-derived actions of GenericMusicMonitor with a fixed play-state and metadata
 * pair, and reports the intent's track extra together with isPlaying and the cached title,
 * position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class EasyAndroidMusicMonitor extends GenericMusicMonitor {
    private static final String[] actions = {"com.easyandroid.free.music.playstatechanged", "com.easyandroid.free.music.metachanged"};

    @Override
    public String[] getBroadcastActions() {
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        String str = intent.getStringExtra("track");
        if (listener != null) {
            listener.onTrackChanged(isPlaying(), this.title, str, position, duration);
        }
    }
}
