/*
 * Runnable that shows a short toast with a string resource formatted with
 * LauncherConfig.totalCells; as with any Toast, it must run on a looper thread such as the UI
 * thread.
 */
package com.mitara.launcher.widget;

import android.app.Activity;
import android.widget.Toast;
import com.melterio.launcher.data.LauncherConfig;

class ShowCountToast implements Runnable {
    final LauncherCell host;
    final Activity activity;

    ShowCountToast(LauncherCell cell, Activity activity) {
        host = cell;
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.activity.getString(2131230803, LauncherConfig.totalCells), Toast.LENGTH_SHORT).show();
    }
}
