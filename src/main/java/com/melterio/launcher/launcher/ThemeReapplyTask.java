/*
 * Delayed task that passes the launcher's pending theme intent, its XContext and the launcher to
 * the theme manager's attach.
 */
package com.melterio.launcher.launcher;

class ThemeReapplyTask implements Runnable {
    final LauncherIntentReceiver receiver;
    ThemeReapplyTask(LauncherIntentReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void run() {
        // pendingThemeIntent is read when the task runs, not when it was posted.
        receiver.launcher.getThemeManager().attach(receiver.launcher.pendingThemeIntent, receiver.launcher.xContext, receiver.launcher);
    }
}
