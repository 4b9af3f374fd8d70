package com.melterio.launcher.ui.controlcenter;

/**
 * Runs when the hide tween finishes. It snaps the panel to hidden, stops drawing and stops the
 * tiles.
 */
class HideCompleteListener implements a.a.m {
    final ControlCenterPanel panel;

    HideCompleteListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void a(int i, a.a.a_2<?> source) {
        panel.applyState(false);
        panel.setDrawAble(false);
        panel.onStart();
    }
}
