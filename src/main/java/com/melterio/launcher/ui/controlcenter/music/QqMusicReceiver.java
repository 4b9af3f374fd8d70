/*
 * Reports track changes by reading the song title from a nested Bundle extra. The title is passed
 * as the artist argument of onTrackChanged, together with the inherited title, position and
 * duration.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;
import android.os.Bundle;

public class QqMusicReceiver extends AbstractMusicMonitor {
    private static final String[] ACTIONS = new String[]{"com.tencent.qqmusiccommon.playstatechanged.PHONE", "com.tencent.qqmusiccommon.metachanged.PHONE"};

    @Override
    public void handleIntent(Intent intent) {
        Bundle bundleExtra = intent.getBundleExtra("com.tencent.qqmusic.business.song.SongInfo");
        // Intents without the bundle extra produce no callback.
        if (bundleExtra != null) {
            String string = bundleExtra.getString("title");
            if (this.listener != null) {
                this.listener.onTrackChanged(isPlaying(), this.title, string, this.position, this.duration);
            }
        }
    }
}
