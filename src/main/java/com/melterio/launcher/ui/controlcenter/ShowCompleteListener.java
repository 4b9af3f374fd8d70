/*
 * Runs when the show timeline's callback fires. It ignores the event type and snaps every item to
 * its exact shown state before starting the tiles and the bottom panel.
 */
package com.melterio.launcher.ui.controlcenter;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ShowCompleteListener implements TweenCallback {
    final ControlCenterPanel panel;

    ShowCompleteListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onEvent(int i, BaseTween<?> source) {
        panel.applyState(true);
        panel.onActivate();
    }
}
