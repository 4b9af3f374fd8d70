/*
 * Shows a short toast with a string resource in the launch action's context; LaunchAction posts it
 * when no activity can handle the intent.
 */
package com.mitara.launcher.widget;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
    final LaunchAction action;

    ShowToastRunnable(LaunchAction launchAction) {
        action = launchAction;
    }

    @Override
    public void run() {
        Toast.makeText(action.context, 2131230793, Toast.LENGTH_SHORT).show();
    }
}
