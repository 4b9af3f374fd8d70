/*
 * Click action that does nothing when run; it only holds the panel reference.
 */
package com.melterio.launcher.ui.menu.panel;

class NoOpRunnable implements Runnable {
    final MenuPanel panel;

    NoOpRunnable(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {

    }
}
