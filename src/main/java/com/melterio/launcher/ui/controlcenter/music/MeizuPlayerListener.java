/*
 * Receives playback callbacks from the bound service and copies only timing into the owning
 * MeizuMusicPlayer. onCompletion sets duration, and onStatusChanged sets both duration and
 * position. All other callbacks, including track and play-state changes, are ignored, so nothing
 * here notifies a MusicStateListener.
 */
package com.melterio.launcher.ui.controlcenter.music;

import com.meizu.media.common.utils.DlnaDevice;
import com.meizu.media.playback.listener.PlaybackListenerStub;

import java.util.List;

class MeizuPlayerListener extends PlaybackListenerStub {
    final MeizuMusicPlayer outer;

    MeizuPlayerListener(MeizuMusicPlayer controller) {
        this.outer = controller;
    }

    @Override
    public void onBufferingChanged(int percent) {
    }

    @Override
    public void onCompletion(int duration) {
        // Duration is also taken from the completion callback.
        this.outer.duration = duration;
    }

    @Override
    public void onDevicesChanged(List<DlnaDevice> devices) {
    }

    @Override
    public void onErrorOccurred(int error) {
    }

    @Override
    public void onMessage(int what, String message) {
    }

    @Override
    public void onPathChanged(String path) {
    }

    @Override
    public void onPaused(int state) {
    }

    @Override
    public void onPlayStateChanged(int state) {
    }

    @Override
    public void onProgressChanged(int progress, int max) {
    }

    @Override
    public void onShuffleChanged(int mode) {
    }

    @Override
    public void onStarted(int state) {
    }

    @Override
    public void onStatusChanged(String trackTitle, int duration, int position) {
        // Position and duration are kept; the title from this callback is ignored.
        this.outer.duration = duration;
        // These int values widen into the controller's long fields, which getPosition and
        // getDuration return unchanged.
        this.outer.position = position;
    }

    @Override
    public void onTrackChanged(String title, String artist, String album, String uri, long id) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }
}
