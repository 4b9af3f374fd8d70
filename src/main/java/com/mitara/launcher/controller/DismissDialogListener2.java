/*
 * Dialog button handler that only closes the controller's alert dialog, and skips the call while
 * that field is null.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final DragReorderController controller;

    DismissDialogListener2(DragReorderController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(controller.alertDialog != null) {
            controller.alertDialog.dismiss();
        }
    }
};
