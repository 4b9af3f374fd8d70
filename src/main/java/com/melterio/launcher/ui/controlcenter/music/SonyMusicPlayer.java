/*
 * Extends the reflective controller for one vendor player by adding a receiver for that player's
 * own broadcasts. init runs the parent setup, then registers receiver2 for ten track, mode and
 * playback actions. Each of those broadcasts makes SonyReceiver call notifyListener. bind connects
 * to the service class named by MusicVendor.SONY through the inherited connection.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SonyMusicPlayer extends ReflectiveMusicController {
    public BroadcastReceiver receiver2 = new SonyReceiver(this);

    public SonyMusicPlayer() {
        super(MusicVendor.SONY);
    }

    @Override
    public void bind() {
        try {
            Intent intent = new Intent("com.sonyericsson.music.SERVICE");
            intent.setClassName(this.packageName, MusicVendor.SONY.serviceClassName);
            // Flag 1 is BIND_AUTO_CREATE, so the service is started if needed. A thrown failure is
            // only logged.
            this.context.bindService(intent, this.connection, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context, MusicStateListener listener, String packageName) {
        super.init(context, listener, packageName);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sonyericsson.music.RENDERER_CHANGED");
        filter.addAction("com.sonyericsson.music.REPEAT_MODE_CHANGED");
        filter.addAction("com.sonyericsson.music.SHUFFLE_CHANGED");
        filter.addAction("com.sonyericsson.music.TRACK_COMPLETED");
        filter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");
        filter.addAction("com.sonyericsson.music.TRACK_PREPARED");
        filter.addAction("com.sonyericsson.music.TRACK_SEEKED");
        filter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_SKIPPED");
        filter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
        filter.addAction("com.sonyericsson.music.TRACK_TO_BE_PREPARED");
        this.context.registerReceiver(receiver2, filter);
    }

    @Override
    public void release() {
        // Parent cleanup runs first, then receiver2 is unregistered separately. A failure such as
        // unregistering a receiver that was never registered is only logged.
        super.release();

        try {
            context.unregisterReceiver(receiver2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
