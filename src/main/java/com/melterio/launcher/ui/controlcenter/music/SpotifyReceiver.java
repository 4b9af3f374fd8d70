/*
 * Declares three broadcast actions, for metadata, playback state and queue changes. handleIntent
 * passes the intent's track extra to onTrackChanged as the artist argument, with the inherited
 * title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class SpotifyReceiver extends AbstractMusicMonitor {
    private static final String[] ACTIONS = new String[]{"com.spotify.mobile.android.metadatachanged", "com.spotify.mobile.android.playbackstatechanged", "com.spotify.mobile.android.queuechanged"};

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
