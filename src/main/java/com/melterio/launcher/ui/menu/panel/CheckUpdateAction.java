/*
 * Click action whose only work is reporting the "to_update" menu event through the panel.
 */
package com.melterio.launcher.ui.menu.panel;

class CheckUpdateAction implements Runnable {
    final MenuPanel panel;

    CheckUpdateAction(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.sendEvent("to_update");
    }
}
