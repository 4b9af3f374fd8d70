/*
 * Seek-bar listener that treats progress as thousandths of the track duration. While the thumb is
 * held, the handler's progress loop is stopped and the chosen position is kept in mPendingSeek. On
 * release the player seeks to that position and the loop starts again.
 */
package com.melterio.launcher.ui.controlcenter;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayer player;

    ProgressSeekListener(MusicPlayer player) {
        this.player = player;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        this.player.mSuspended = true;
        // Removes any pending message 1, which stops the handler's repeating progress loop during
        // the drag.
        this.player.mHandler.removeMessages(1);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser && this.player.mPlayer != null && this.player.mPlayer.isReady()) {
            // Progress is in thousandths of the track duration
            long position = this.player.mPlayer.getDuration() * (long)progress / 1000L;
            // Multiplying before dividing keeps precision: a duration of 240000 and progress of
            // 250 give 240000 × 250 / 1000 = 60000.
            this.player.mPendingSeek = position;
            this.player.updateProgress();
            if(!this.player.mSuspended) {
                this.player.updateProgress();
                // -1 marks that there is no pending seek.
                this.player.mPendingSeek = -1L;
            }

        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // With no ready player none of this runs, so mSuspended keeps the true value set at touch
        // start.
        if(this.player.mPlayer != null && this.player.mPlayer.isReady()) {
            long position = this.player.mPlayer.getDuration() * (long)seekBar.getProgress() / 1000L;
            this.player.mPlayer.seek(position);
            this.player.mPendingSeek = -1L;
            this.player.mSuspended = false;
            // Restarts the loop that onStartTrackingTouch stopped.
            this.player.mHandler.sendEmptyMessage(1);
        }
    }
}
