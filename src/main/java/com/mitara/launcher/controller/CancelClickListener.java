/*
 * Negative-button handler for the controller's confirm dialog: it logs the click and dismisses the
 * dialog if one has been created.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;
import android.util.Log;

class CancelClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final CellPackController owner;

	CancelClickListener(CellPackController controller)
	{
owner = controller;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
Log.d("database", "=================setNegativeButton onclick");
// Guarded because the field stays null until a dialog has been built.
if(owner.confirmDialog != null)
			owner.confirmDialog.dismiss();
	}
}
