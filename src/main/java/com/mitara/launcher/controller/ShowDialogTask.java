/*
 * Builds and shows the controller's AlertDialog, stores it in alertDialog so CancelDialogListener
 * can dismiss it, and wires dismissal to DragReorderController.onDialogDismissed. It then queues
 * DialogAnimationAction on the scene, which shakes the drag view when animate is set.
 */
package com.mitara.launcher.controller;

import android.app.AlertDialog;
import com.mitara.launcher.ShakeManager;

class ShowDialogTask implements Runnable {
    final DragReorderController owner;
    final AlertDialog.Builder builder;
    final ShakeManager launcher;
    final boolean animate;

    ShowDialogTask(DragReorderController controller, AlertDialog.Builder dialogBuilder, ShakeManager shakeManager, boolean shouldAnimate) {
        owner = controller;
        builder = dialogBuilder;
        launcher = shakeManager;
        animate = shouldAnimate;
    }

    @Override
    public void run() {
        owner.alertDialog = builder.create();
        // The dismiss listener is attached before show, so a dismissal after showing reaches
        // onDialogDismissed.
        owner.alertDialog.setOnDismissListener(new DismissDialogListener(this));
        owner.alertDialog.show();

        DialogAnimationAction task = new DialogAnimationAction(this);
        owner.launcher.xContext.getScene().queueAction(task);
        // A render is requested straight after the shake action is queued on the scene.
        owner.launcher.xContext.requestRender();
    }
}
