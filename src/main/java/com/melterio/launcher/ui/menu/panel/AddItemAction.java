/*
 * Click action that opens the launcher's add panel, then reports the "to_add" menu event.
 */
package com.melterio.launcher.ui.menu.panel;

class AddItemAction implements Runnable {
    final MenuPanel panel;

    AddItemAction(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        this.panel.launcher.showAddPanel();
        this.panel.sendEvent("to_add");
    }
}
