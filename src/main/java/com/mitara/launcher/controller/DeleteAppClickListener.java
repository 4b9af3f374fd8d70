/*
 * Positive-button handler of the delete confirmation, which chooses how to remove the item by its
 * type. Type 2 items are folders and are deleted only when empty, which also drops them from the
 * folder view cache and the model's folder map. Type 3 items are deleted outright. Other types are
 * deleted when their package is not installed. For an installed package, a type 0 item is handed
 * to the system uninstall screen and a type 1 item is deleted.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.melterio.launcher.data.FolderInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.util.Utils;
import com.mitara.launcher.widget.LauncherCell;

class DeleteAppClickListener
	implements android.content.DialogInterface.OnClickListener
{
	final LauncherCell firstWidget;
	final LauncherCell secondWidget;
	final ItemInfo item;
	final String packageName;
	final CellPackController owner;

	DeleteAppClickListener(CellPackController controller, ItemInfo itemInfo, LauncherCell firstCell, LauncherCell secondCell, String pkg)
	{
owner = controller;
item = itemInfo;		
firstWidget = firstCell;
		secondWidget = secondCell;
		packageName = pkg;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i)
	{
Log.d("database", "=================setPositiveButton onclick");
		if(2 == item.itemType)
		{
			FolderInfo folderinfo = (FolderInfo)item;
			// Only empty folders are removed
			if(folderinfo.contents.size() < 1)
			{
				owner.startDeleteAnimation(firstWidget, secondWidget);
				owner.launcher.getFolderViewCache().remove(folderinfo);
				// The folder's area, boxed as a Long, is the key removed from the static folder
				// map.
				LauncherModel.folderMap.remove(Long.valueOf(folderinfo.area));
			}
		} else
		if(item.itemType == 3)
		{
			owner.startDeleteAnimation(firstWidget, secondWidget);
		} else
		{
Log.d("database", "=================setPositiveButton onclick111");
			// A package that is no longer installed needs no uninstall, so only the cell is
			// animated away.
			boolean flag = Utils.checkAPPInstalled(owner.launcher, packageName);
			if(!flag)
			{
				owner.startDeleteAnimation(firstWidget, secondWidget);
			} else
			{
				owner.confirmDialog.setCancelable(true);
				if(item.itemType == 0)
				{
					PackageManager packagemanager = owner.launcher.getPackageManager();
					if(packagemanager != null)
					{
						// Hand the uninstall over to the system
						Intent intent = new Intent("android.intent.action.DELETE");
						intent.setFlags(0x10800000);
						// Builds a package: URI, e.g. package:com.example.app, which the DELETE
						// action uses to pick the app to uninstall.
						intent.setData(Uri.parse((new StringBuilder("package:")).append(packageName).toString()));
						owner.launcher.startActivity(intent);
						// Dismissing here fires the dialog's dismiss listener, which cancels the
						// delete animation instead of the cell being removed.
						owner.confirmDialog.dismiss();
					}
				} else
				if(1 == item.itemType)
				{
					owner.startDeleteAnimation(firstWidget, secondWidget);
				}
			}
		}
	}
}
