/*
 * Runnable that builds the confirm dialog and stores it in the controller, so the button and
 * cancel listeners can reach it. It then attaches the dismiss listener and shows the dialog.
 * Finally, it queues the optional shake as a scene action and requests a render.
 */
package com.mitara.launcher.controller;

import android.app.AlertDialog;

import com.mitara.launcher.ShakeManager;

class ShowDialogTask2
	implements Runnable
{
	final CellPackController owner;

	final AlertDialog.Builder builder;
	final ShakeManager launcher;
	final boolean animate;

	ShowDialogTask2(CellPackController controller, AlertDialog.Builder builder, ShakeManager shakeManager, boolean doAnimate)
	{
owner = controller;
		this.builder = builder;
		launcher = shakeManager;
		animate = doAnimate;
	}

	@Override
	public void run()
	{
owner.confirmDialog = builder.create();
		owner.confirmDialog.setOnDismissListener(new DialogDismissListener(this));
		owner.confirmDialog.show();
		ShowAnimationAction action = new ShowAnimationAction(this);
		owner.launcher.xContext.getScene().queueAction(action);
		owner.launcher.xContext.requestRender();
	}
}
