/*
 * Fallback monitor whose actions are built from the package name, so "org.example.player" yields
 * "org.example.player.playstatechanged" and "org.example.player.metachanged"; it reports the track
 * extra.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class GenericMusicMonitor extends AbstractMusicMonitor {

    @Override
    public String[] getBroadcastActions() {
        return new String[]{packageName + ".playstatechanged", packageName + ".metachanged"};
    }

    @Override
    public void handleIntent(Intent intent) {
        String str = intent.getStringExtra("track");
        if (listener != null) {
            listener.onTrackChanged(isPlaying(), title, str, position, duration);
        }
    }
}
