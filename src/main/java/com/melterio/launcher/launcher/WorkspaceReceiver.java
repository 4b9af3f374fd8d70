/*
 * Broadcast receiver that turns every intent it receives into a WorkspaceRefreshAction queued on
 * the launcher's scene, then requests a frame so the action runs. It does nothing until both the
 * scene and the render context exist.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WorkspaceReceiver extends BroadcastReceiver {
    final Launcher launcher;

    WorkspaceReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (launcher.scene == null || launcher.xContext == null) {
            return;
        }
        launcher.scene.queueAction(new WorkspaceRefreshAction(this));
        launcher.xContext.requestRender();
    }

}
