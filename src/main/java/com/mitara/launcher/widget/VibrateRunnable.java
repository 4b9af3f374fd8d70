package com.mitara.launcher.widget;

/**
 * Short haptic feedback for the long press that opens or closes the menu panel.
 */
class VibrateRunnable implements Runnable {
    final WorkspacePage host;

    VibrateRunnable(WorkspacePage workspacePage) {
        host = workspacePage;
    }

    @Override
    public void run() {
        if (host.vibrator != null && host.vibrator.hasVibrator()) {
            // 30 ms; skipped when there is no vibrator service or motor.
            host.vibrator.vibrate(30L);
        }
    }
}
