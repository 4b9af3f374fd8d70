/*
 * Sets or clears the window's fullscreen flag according to the boolean given at construction; as a
 * Runnable it can be posted to the thread that owns the window.
 */
package com.melterio.launcher.launcher;

import android.view.Window;
import android.view.WindowManager;

class FullscreenRunnable implements Runnable {
    final Launcher launcher;
    final boolean fullscreen;

    FullscreenRunnable(Launcher launcher, boolean fullscreen) {
        this.launcher = launcher;
        this.fullscreen = fullscreen;
    }

    @Override
    public void run() {
        Window window = launcher.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // Only the fullscreen bit changes: OR sets it and AND with the inverted mask clears it, so
        // all other flags are kept. setAttributes then applies the change.
        if (fullscreen) {
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        window.setAttributes(attr);
    }
}
