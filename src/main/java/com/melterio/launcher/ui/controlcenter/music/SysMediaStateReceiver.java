/*
 * Stores the latest track, album and playing flag from broadcasts in static fields, which any code
 * can read without holding a reference to the receiver.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SysMediaStateReceiver extends BroadcastReceiver {

    public static String track;
    public static String album;
    public static boolean playing;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Album and track are overwritten by every intent, so a broadcast without these extras
        // sets them to null; playing changes only on the play-state action.
        album = intent.getStringExtra("album");
        track = intent.getStringExtra("track");
        if ("com.android.music.playstatechanged".equals(intent.getAction())) {
            playing = intent.getBooleanExtra("playing", false);
        }
    }
}
