/*
 * Runnable posted by AutoRotateTile on tap: it reads the rotation setting, writes back the
 * opposite value, repaints the tile, then logs a control-center click event.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.util.analytics.Analytics;

final class AutoRotateToggleTask implements Runnable {
    final AutoRotateTile owner;

    AutoRotateToggleTask(AutoRotateTile tile) {
        this.owner = tile;
    }

    public void run() {
        int rotationMode = owner.readRotationSetting(owner.hostContext);
        // The brightness-mode constants are 1 (automatic) and 0 (manual), so a reading of 1 writes
        // 0 and any other reading writes 1.
        if (rotationMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            owner.writeRotationSetting(owner.hostContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } else {
            owner.writeRotationSetting(owner.hostContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        // Comes after the write so the repaint reads the new value.
        this.owner.toggleRotation();
        Analytics.onEventLabel(this.owner.hostContext, "click_control_center", "RotateModel");
    }
}
