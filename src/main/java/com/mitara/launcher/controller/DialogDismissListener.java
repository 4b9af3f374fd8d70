/*
 * Dismiss handler for the confirm dialog built by ShowDialogTask2: however the dialog closes, it
 * asks the controller to cancel the delete animation, passing that task's shake manager.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;
import android.util.Log;

class DialogDismissListener
	implements android.content.DialogInterface.OnDismissListener
{

	final ShowDialogTask2 task;

	DialogDismissListener(ShowDialogTask2 dialogTask)
	{
task = dialogTask;
	}

	@Override
	public void onDismiss(DialogInterface dialoginterface)
	{
Log.d("database", "=================dismiss");
		task.owner.cancelDeleteAnimation(task.launcher);
	}
}
