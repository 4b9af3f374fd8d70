package com.melterio.launcher.ui.controlcenter;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayer player;

    ProgressSeekListener(MusicPlayer player) {
        this.player = player;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // While the user drags, periodic updates stop: suspended is set and any queued message 1
        // is dropped.
        this.player.suspended = true;
        this.player.handler.removeMessages(1);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser && this.player.player != null && this.player.player.isReady()) {
            // Progress is in thousandths of the track duration
            long position = this.player.player.getDuration() * (long)progress / 1000L;
            this.player.pendingPosition = position;
            this.player.updateProgress();
            if(!this.player.suspended) {
                this.player.updateProgress();
                this.player.pendingPosition = -1L;
            }

        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if(this.player.player != null && this.player.player.isReady()) {
            // Seeks only once the drag ends, then clears the pending position and restarts the
            // update loop with message 1.
            long position = this.player.player.getDuration() * (long)seekBar.getProgress() / 1000L;
            this.player.player.seekTo(position);
            this.player.pendingPosition = -1L;
            this.player.suspended = false;
            this.player.handler.sendEmptyMessage(1);
        }
    }
}
