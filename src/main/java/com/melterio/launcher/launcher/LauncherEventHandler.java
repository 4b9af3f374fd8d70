package com.melterio.launcher.launcher;

import events.core.Event;
import events.core.EventListener;

/**
 * Hides the top and bottom panels when event 8 arrives; other events are ignored.
 */
class LauncherEventHandler implements EventListener {
    final Launcher launcher;

    LauncherEventHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onEvent(int event, Event<?> data) {
        if (event == 8) {
            launcher.topPanel.setVisible(false);
            launcher.bottomPanel.setVisible(false);
        }
    }

}
