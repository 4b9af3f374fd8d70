/*
 * Controls a player through its bound playback service instead of media keys. bind starts the
 * connection. MeizuServiceConnection then fills in player and registers playerListener, which
 * writes position and duration back into this object. Each command either checks player for null
 * or catches the failure, so calls made before connecting or after a disconnect do nothing.
 * release unregisters the listener before the inherited unbind and receiver cleanup.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.meizu.media.playback.listener.IPlaybackService;
import com.meizu.media.playback.listener.PlaybackListenerStub;

public class MeizuMusicPlayer extends BroadcastMusicController {
    IPlaybackService player;
    private ServiceConnection serviceConnection = new MeizuServiceConnection(this);
    PlaybackListenerStub playerListener = new MeizuPlayerListener(this);

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public String[] getActions() {
        // With no actions, the receiver registered by the base init never fires for this
        // controller.
        return new String[0];
    }

    @Override
    public void bind() {
        try {
            Intent intent = new Intent();
            intent.setClassName(this.packageName, "com.meizu.media.music.player.PlaybackService");
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
            // running.
            this.context.bindService(intent, this.serviceConnection, 1);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void unbind() {
        try {
            this.context.unbindService(this.serviceConnection);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void release() {
        // The listener is unregistered while the service is still bound, because super.release
        // unbinds afterwards.
        if (this.player != null) {
            try {
                this.player.unregisterListener(this.playerListener);
            } catch (RemoteException ignored) {

            }
        }
        super.release();
    }

    @Override
    public int getState() {
        // Returns 0 while connected and 2 otherwise; isReady treats 2 as not ready.
        return this.player != null ? 0 : 2;
    }

    @Override
    public void seek(long position) {
        try {
            // The position is cast to int, so values above Integer.MAX_VALUE lose their high bits.
            // A null player throws here, and the throw is swallowed.
            this.player.seek((int) position);
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean isPlaying() {
        try {
            this.playing = this.player.isPlaying();
        } catch (Exception e) {
            // On any failure, including a null player, the base version refreshes playing from
            // AudioManager. Its return value is unneeded because it also stores into playing.
            super.isPlaying();
        }
        return this.playing;
    }

    @Override
    public void previous() {
        try {
            if (this.player != null) {
                this.player.previous();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void next() {
        try {
            if (this.player != null) {
                this.player.next();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void playPause() {
        try {
            if (this.player != null) {
                this.player.play(-1);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void togglePlayback() {
        try {
            if (this.player != null) {
                this.player.togglePlayback();
            }
        } catch (Exception ignored) {

        }
    }
}
