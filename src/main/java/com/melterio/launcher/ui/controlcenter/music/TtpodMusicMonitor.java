/*
 * Listens for status and media change broadcasts under two framework action paths, four actions in
 * all. It reads the track name from the "song_title" extra and reports it with isPlaying and the
 * cached title, position and duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class TtpodMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = {"com.sds.android.ttpod.app.framework.Action.play_status_changed", "com.sds.android.ttpod.app.framework.Action.play_media_changed", "com.sds.android.ttpod.framework.base.Action.play_status_changed", "com.sds.android.ttpod.framework.base.Action.play_media_changed"};

    @Override
    public String[] getBroadcastActions() {
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        String str = intent.getStringExtra("song_title");
        if (this.listener != null) {
            this.listener.onTrackChanged(isPlaying(), this.title, str, this.position, this.duration);
        }
    }
}
