package com.melterio.launcher.ui.controlcenter;

/**
 * Runs when the show tween finishes. It snaps the panel to its exact shown state and starts the
 * tiles.
 */
class ShowCompleteListener implements a.a.m {
    final ControlCenterPanel panel;

    ShowCompleteListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void a(int i, a.a.a_2<?> source) {
        panel.applyState(true);
        panel.onActivate();
    }
}
