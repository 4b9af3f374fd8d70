package com.mitara.launcher.widget;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * A palm swipe down on the desktop, system side: pulls down the notification panel through the
 * "statusbar" service (hidden StatusBarManager API, reached by reflection off the GL thread).
 */
class PalmSwipeThread extends Thread {
    final WorkspacePage host;

    PalmSwipeThread(WorkspacePage workspacePage) {
        super("PalmSwipeThread");
        host = workspacePage;
    }

    @Override
    public void run() {
        Context context = host.getLauncher();
        // Without a launcher there is no context to reach the service from.
        if (context == null) {
            return;
        }
        try {
            Object statusBar = context.getSystemService("statusbar");
            if (statusBar != null) {
                Method expand = statusBar.getClass().getMethod("expandNotificationsPanel");
                expand.invoke(statusBar);
            }
        } catch (Exception e) {
            // A device without the method, or without the right to call it, only logs this; the
            // panel then stays closed.
            Log.w("PalmSwipeThread", "cannot expand the notification panel", e);
        }
    }
}
