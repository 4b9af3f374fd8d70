package com.melterio.launcher.launcher;

import android.os.SystemClock;

/**
 * Keeps the launcher interactive while a touch effect runs: setDelay marks how long the running
 * effect lasts, and each idle check (tick) puts the next check off until that time has passed.
 */
public class IdleMonitor {
    final Launcher launcher;
    private long busyUntil;

    IdleMonitor(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setDelay(long delay) {
        busyUntil = Math.max(busyUntil, SystemClock.uptimeMillis() + delay);
    }

    boolean isBusy() {
        return SystemClock.uptimeMillis() < busyUntil;
    }

    void tick() {
        long left = busyUntil - SystemClock.uptimeMillis();
        if (left > 0) {
            launcher.scheduleIdleCheck(left);
        }
    }
}
