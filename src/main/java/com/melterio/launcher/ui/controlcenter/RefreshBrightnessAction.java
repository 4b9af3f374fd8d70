/*
 * Scene action queued by BrightnessObserver that calls the panel's refreshBrightness once when the
 * scene processes it; it is ready at once and does not loop.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.input.adapter.ActionTask;

class RefreshBrightnessAction implements ActionTask {
    final BrightnessObserver observer;

    RefreshBrightnessAction(BrightnessObserver observer) {
        this.observer = observer;
    }

    public boolean readyToRun() {
        return true;
    }

    public void processAction() {
        this.observer.panel.refreshBrightness();
    }

    public boolean isLoop() {
        return false;
    }
}
