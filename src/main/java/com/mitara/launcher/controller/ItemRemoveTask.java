/*
 * Background thread that logs the title of the item being removed and deletes its record through
 * LauncherModel, using the item id held by the DeleteAnimationTask.
 */
package com.mitara.launcher.controller;

import android.util.Log;

import com.melterio.launcher.data.LauncherModel;

class ItemRemoveTask extends Thread
{
	final DeleteAnimationTask owner;

	ItemRemoveTask(DeleteAnimationTask task)
	{
		super();
owner = task;
	}

	@Override
	public void run()
	{
Log.d("database", " remove item info  " + owner.itemInfo.title);
		LauncherModel.deleteItemRecord(owner.controller.launcher, owner.itemId);
	}
}
