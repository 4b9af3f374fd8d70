/*
 * Shows a short toast with the interrupted-app error string; Android requires toasts to be shown
 * from a thread with a Looper, such as the main thread.
 */
package com.mitara.launcher.controller;

import android.widget.Toast;

import com.mitara.launcher.R;

class ErrorToastRunnable implements Runnable {
    final CellDragController controller;

    ErrorToastRunnable(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(controller.launcher, R.string.error_interrupt_app, Toast.LENGTH_SHORT);
        toast.show();
    }
}
