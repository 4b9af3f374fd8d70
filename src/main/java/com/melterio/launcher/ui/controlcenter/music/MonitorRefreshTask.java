/*
 * Posted by AbstractMusicMonitor after commands. Each run reads isPlaying again and reports it
 * with the cached title, a null track and zero position and duration, dropping any exception.
 */
package com.melterio.launcher.ui.controlcenter.music;

class MonitorRefreshTask implements Runnable {
    final AbstractMusicMonitor monitor;

    MonitorRefreshTask(AbstractMusicMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        try {
            if (monitor.listener != null) {
                monitor.listener.onTrackChanged(monitor.isPlaying(), monitor.title, null, 0, 0);
            }
        } catch (Exception localException) {
        }
    }
}
