/*
 * Callbacks through which controllers and receivers report play state, track details, position,
 * duration and playback stopping.
 */
package com.melterio.launcher.ui.controlcenter.music;

public interface MusicStateListener {
    void onStateChanged(boolean playing, long position);
    void onTrackChanged(boolean playing, String title, String artist, long position, long duration);

    void onPlaybackStopped();
}
