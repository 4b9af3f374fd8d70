/*
 * Monitor whose player sends its track data inside a Bundle extra rather than as a plain string.
 * handleIntent reads the "title" key from that bundle, and an intent without the bundle produces
 * no callback.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;
import android.os.Bundle;

public class QqMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = {"com.tencent.qqmusic.ACTION_PLAYSTATE_CHANGED.QQMusicPhone", "com.tencent.qqmusic.ACTION_META_CHANGED.QQMusicPhone"};

    @Override
    public String[] getBroadcastActions() {
        return actions;
    }

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("com.tencent.qqmusic.business.song.SongInfo");
        if (bundle != null) {
            // This local value is the track name; this.title, passed beside it, is the cached
            // field.
            String title = bundle.getString("title");
            if (listener != null) {
                listener.onTrackChanged(isPlaying(), this.title, title, position, duration);
            }
        }
    }
}
