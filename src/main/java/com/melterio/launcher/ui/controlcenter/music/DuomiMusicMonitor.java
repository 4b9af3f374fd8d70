/*
 * Monitor with no player-specific actions, so its receiver is registered only for the shared stop
 * action, which MonitorActionReceiver drops before calling handleIntent.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;

public class DuomiMusicMonitor extends AbstractMusicMonitor {
    private static final String[] actions = new String[0];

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
