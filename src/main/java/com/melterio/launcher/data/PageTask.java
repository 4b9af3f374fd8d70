package com.melterio.launcher.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;

import com.melterio.util.AppMonitor;

/**
 * Puts the current unread SMS and MMS count on the messaging app's icon.
 */
final class PageTask implements Runnable {
    final LauncherModel model;

    PageTask(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        Context context = LauncherModel.application;
        model.rowCount = AppMonitor.getUnreadMmsCount(context);
        int unread = AppMonitor.getUnreadSmsCount(context) + model.rowCount;
        String pkg = Telephony.Sms.getDefaultSmsPackage(context);
        if (pkg == null) {
            ResolveInfo sms = context.getPackageManager().resolveActivity(
                    new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), 0);
            pkg = sms != null && sms.activityInfo != null ? sms.activityInfo.packageName : null;
        }
        if (pkg != null) {
            Intent main = new Intent(Intent.ACTION_MAIN);
            main.addCategory(Intent.CATEGORY_LAUNCHER);
            main.setPackage(pkg);
            ResolveInfo app = context.getPackageManager().resolveActivity(main, 0);
            LauncherModel.pendingPackageName = pkg;
            LauncherModel.pendingClassName = app != null ? app.activityInfo.name : null;
            UpdateTask.showCount(context, pkg, unread);
        }
    }
}
