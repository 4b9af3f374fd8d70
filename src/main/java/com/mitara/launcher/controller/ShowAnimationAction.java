/*
 * One-shot scene action queued by ShowDialogTask2 after the dialog appears. If that task asked for
 * animation, it calls startShake on the icon rectangle of the controller's rectangle, cast to
 * LauncherCell, with 1.0 and 0.3.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.widget.LauncherCell;
import com.melterio.input.adapter.ActionTask;

class ShowAnimationAction
	implements ActionTask
{
	final ShowDialogTask2 task;

	ShowAnimationAction(ShowDialogTask2 dialogTask)
	{
task = dialogTask;
	}

	@Override
	public boolean readyToRun()
	{
return true;
	}

	@Override
	public void processAction()
	{
if(task.animate)
			task.launcher.startShake(((LauncherCell)task.owner.rectangle).getIconRect(), 1.0F, 0.3F);
	}

	@Override
	public boolean isLoop()
	{
return false;
	}
}
