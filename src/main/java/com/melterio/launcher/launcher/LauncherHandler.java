/*
 * Handler that moves launcher startup forward by message code. Codes 0 and 1 set the
 * workspace-ready and data-ready flags, and finishStartup runs on whichever of them arrives
 * second, so their order does not matter. Code 2 ends loading, 3 hides the workspace preview, and
 * 790 only dismisses the progress dialog.
 */
package com.melterio.launcher.launcher;

import android.os.Handler;
import android.os.Message;

import com.melterio.launcher.data.LauncherReceiver;

class LauncherHandler extends Handler {
    final Launcher launcher;
    LauncherHandler(Launcher launcher) {
        super();
        this.launcher = launcher;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            launcher.workspaceReady = true;
            if (launcher.dataReady) {
                launcher.finishStartup();
            }
            break;
        case 1:
            launcher.dataReady = true;
            if (launcher.workspaceReady) {
                launcher.finishStartup();
            }
            break;
        case 2:
            launcher.setLoadingVisible(false);
            // onLoadingFinished runs only when a progress dialog exists; the loading flag, the
            // receiver and the pending package tasks are handled either way.
            if (launcher.progressDialog != null) {
                launcher.progressDialog.dismiss();
                launcher.onLoadingFinished();
            }
            LauncherApplication.setLoading(false);
            // Shortcut and widget broadcasts are handled once the items are loaded.
            LauncherReceiver.setEnabled(true);
            launcher.dataLoader.handlePendingPackageTasks();
            break;
        case 3:
            launcher.workspaceLoading = false;
            launcher.previewController.setVisible(false);
            break;
        case 790:
            if (launcher.progressDialog != null) {
                launcher.progressDialog.dismiss();
            }
            break;
        }
    }
}
