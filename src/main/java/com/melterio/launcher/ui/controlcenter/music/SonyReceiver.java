/*
 * Forwards every broadcast it receives to SonyMusicPlayer.notifyListener and ignores the intent's
 * action and extras.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SonyReceiver extends BroadcastReceiver {
    final SonyMusicPlayer outer;

    SonyReceiver(SonyMusicPlayer controller) {
        outer = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.outer.notifyListener();
    }
}
