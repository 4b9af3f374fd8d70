/*
 * Runs when the hide timeline's callback fires, putting the panel into its final hidden state in
 * the same order as close(false).
 */
package com.melterio.launcher.ui.controlcenter;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class HideCompleteListener implements TweenCallback {
    final ControlCenterPanel panel;

    HideCompleteListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onEvent(int i, BaseTween<?> source) {
        // applyState must come before setDrawAble(false) so the items are reset to their hidden
        // points and alpha before drawing stops.
        panel.applyState(false);
        panel.setDrawAble(false);
        panel.onStart();
    }
}
