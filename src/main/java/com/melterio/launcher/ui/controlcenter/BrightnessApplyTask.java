/*
 * Runnable that applies one brightness value posted by BrightnessPanel: with persist set the value
 * goes to BrightnessHelper.setBrightness, otherwise to applyWindowBrightness.
 */
package com.melterio.launcher.ui.controlcenter;

final class BrightnessApplyTask implements Runnable {
    final BrightnessPanel panel;
    final boolean persist;
    final Integer value;

    BrightnessApplyTask(BrightnessPanel panel, boolean persist, Integer value) {
        this.panel = panel;
        this.persist = persist;
        this.value = value;
    }

    public void run() {
        if (this.persist) {
            BrightnessHelper.setBrightness(this.panel.hostContext, this.value.intValue());
            return;
        }

        BrightnessHelper.applyWindowBrightness(this.panel.hostContext, this.value);
    }
}
