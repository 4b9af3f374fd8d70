/*
 * Hands a newly received intent to the launcher's ThemeManager, attaching it together with the
 * launcher's render context and the launcher itself.
 */
package com.melterio.launcher.launcher;

import android.content.Intent;

class NewIntentTask implements Runnable {
    final Launcher launcher;
    final Intent intent;

    NewIntentTask(Launcher launcher, Intent intent) {
        this.launcher = launcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        launcher.getThemeManager().attach(intent, launcher.xContext, launcher);
    }
}
