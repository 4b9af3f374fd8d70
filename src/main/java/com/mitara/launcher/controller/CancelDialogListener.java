/*
 * Cancelling the dialog dismisses the AlertDialog the controller keeps in alertDialog, and only
 * when that dialog exists and is still showing.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final DragReorderController owner;

    CancelDialogListener(DragReorderController controller) {
        owner = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.alertDialog != null && owner.alertDialog.isShowing()) {
            owner.alertDialog.dismiss();
        }
    }
}
