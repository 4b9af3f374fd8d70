/*
 * Reacts to a button press on the controller's uninstall dialog for a dragged item. If the
 * installed check fails, it posts the dragged-item task for the drag view. Otherwise the dialog
 * becomes cancelable: an application (item type 0) gets the system uninstall screen, and any other
 * type posts the task with null.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.util.Utils;

class AppUninstallListener implements DialogInterface.OnClickListener {
    AppUninstallListener(DragReorderController controller, String packageName, ItemInfo dragInfo) {
        this.controller = controller;
        mPackageName = packageName;
        appInfo = dragInfo;
    }
        final DragReorderController controller;
        final String mPackageName;
        final ItemInfo appInfo;
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(!Utils.checkAPPInstalled(controller.launcher, mPackageName)) {
                controller.postDraggedItemTask((LauncherCell) controller.dragView);
            } else {
                controller.alertDialog.setCancelable(true);
                // item type 0: application
                if(appInfo.itemType == 0) {
                    PackageManager packageManager  = controller.launcher.getPackageManager();
                    if (packageManager != null) {  
		                Intent intenmDragElementm = new Intent(Intent.ACTION_DELETE);  
		                // NEW_TASK runs the uninstall screen in its own task, and
		                // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
		                intenmDragElementm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		                                |Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		                intenmDragElementm.setData(Uri.parse("package:"+mPackageName));
		                controller.launcher.startActivity(intenmDragElementm); 
		                // Without a package manager the dialog stays open, though it is now
		                // cancelable.
		                controller.alertDialog.dismiss();
                    }
                } else {
                    controller.postDraggedItemTask(null);
                }
            }
        }
    };
