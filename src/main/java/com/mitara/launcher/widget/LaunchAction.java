/*
 * Starts an activity for a cell's intent when the input adapter calls reset; the action always
 * reports itself as suspended and never as ready. Before launching, it adds fixed flags, plus one
 * more if LauncherSettings asks for it, and sets the intent's source bounds to the cell's
 * on-screen rectangle. If no activity handles the intent, a toast is posted to the UI thread and
 * the failure is logged.
 */
package com.mitara.launcher.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import com.melterio.graphics.Vector4;
import com.melterio.input.adapter.Suspendable;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherSettings;

class LaunchAction implements Suspendable {
    final LauncherCell host;
    final Context context;
    final Intent intent;

    LaunchAction(LauncherCell cell, Context context, Intent intent) {
        host = cell;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public boolean isSuspended() {
        return true;
    }

    @Override
    public void reset() {
        try {
            // A null context or intent skips the launch without any message.
            if (this.context != null && this.intent != null) {
                this.intent.addFlags(270598144);
                if (LauncherSettings.shouldAddExtraFlag()) {
                    this.intent.addFlags(Integer.MIN_VALUE);
                }
                // The bounds use the cell's width and height, with the corner taken from local
                // point 2 mapped to global coordinates. For example, a corner at scene y 300 on a
                // 1920-high screen ends up at screen y 1620, giving Rect(x, 1620, x + w, 1620 +
                // h).
                int cellWidth = (int) host.getWidth(1);
                int cellHeight = (int) host.getHeight(1);
                Vector4 point = host.getLocalPoint(2);
                host.transformToGlobal(point);
                // scene y runs upward, screen y runs downward
                point.y = LauncherConfig.screenHeight - point.y;
                this.intent.setSourceBounds(new Rect((int) point.x, (int) point.y, (int) (point.x + ((float) cellWidth)), (int) (point.y + ((float) cellHeight))));
                this.context.startActivity(this.intent);
            }
        } catch (ActivityNotFoundException e) {
            this.host.mXContext.getActivity().runOnUiThread(new ShowToastRunnable(this));
            Log.e("Launcher", "Unable to launch. intent=" + this.intent, e);
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
