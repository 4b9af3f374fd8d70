/*
 * Runnable that shows a fixed string resource as a short toast in the given activity; as with any
 * Toast, it must run on a looper thread.
 */
package com.mitara.launcher.widget;

import android.app.Activity;
import android.widget.Toast;

class ShowMessageToast implements Runnable {
    final LauncherCell host;
    final Activity activity;

    ShowMessageToast(LauncherCell cell, Activity activity) {
        host = cell;
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.activity.getString(2131230813), Toast.LENGTH_SHORT).show();
    }
}
