/*
 * Cancel handler that dismisses the controller's confirm dialog when it exists and is still
 * showing, so the dismiss listener also runs when the dialog is cancelled.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;

class DialogCancelListener
	implements android.content.DialogInterface.OnCancelListener
{
	final CellPackController owner;

	DialogCancelListener(CellPackController controller)
	{
owner = controller;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface)
	{
if(owner.confirmDialog != null && owner.confirmDialog.isShowing())
			owner.confirmDialog.dismiss();
	}
}
