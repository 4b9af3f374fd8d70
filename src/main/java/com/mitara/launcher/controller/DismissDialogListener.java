/*
 * On dialog dismissal, hands the task's controller and ShakeManager to the static
 * DragReorderController.onDialogDismissed.
 */
package com.mitara.launcher.controller;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnDismissListener {
    final ShowDialogTask owner;

    DismissDialogListener(ShowDialogTask task) {
        owner = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DragReorderController.onDialogDismissed(owner.owner, owner.launcher);
    }
}
