package com.melterio.launcher.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.melterio.util.AppMonitor;
import com.mitara.launcher.LauncherDataListener;

/**
 * Puts the current missed-call count on the phone app's icon, in the database and on screen.
 */
final class UpdateTask implements Runnable {
    final LauncherModel model;

    UpdateTask(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        Context context = LauncherModel.application;
        int missed = AppMonitor.getMissedCallCount(context);
        model.cellCount = missed + AppMonitor.getUnreadSmsCount(context);
        ResolveInfo dialer = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_DIAL), 0);
        if (dialer != null && dialer.activityInfo != null) {
            showCount(context, dialer.activityInfo.packageName, missed);
        }
    }

    /** Sets the count on the launcher item of the package and tells the launcher. */
    static void showCount(Context context, String pkg, int count) {
        ItemInfo item = LauncherModel.updateMessagesNumber(pkg, null, count);
        if (item == null) {
            return;
        }
        LauncherModel.updateItem(context, item);
        LauncherDataListener listener = LauncherModel.callbacks != null ? LauncherModel.callbacks.get() : null;
        if (listener != null) {
            listener.onItemUpdated(item);
        }
    }
}
