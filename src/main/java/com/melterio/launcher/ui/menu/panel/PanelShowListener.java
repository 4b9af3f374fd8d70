package com.melterio.launcher.ui.menu.panel;

import android.util.Log;

/**
 * Runs when the row entry animation group ends and turns on touch for the rows.
 */
class PanelShowListener implements a.a.m {
    final MenuPanel panel;

    PanelShowListener(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void a(int type, a.a.a_2<?> source) {
        Log.d("MenuPanel", "Menu shown.");
        this.panel.touchDelegate().setChildTouchEnabled(true);
    }
}
