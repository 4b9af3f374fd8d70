/*
 * Shows a short toast with the add-folder failure string; Android requires toasts to be shown from
 * a thread with a Looper, such as the main thread.
 */
package com.mitara.launcher.controller;

import android.widget.Toast;

import com.mitara.launcher.R;

class ShowToastRunnable implements Runnable {
    final CellDragController controller;

    ShowToastRunnable(CellDragController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(controller.launcher, R.string.error_add_folder_fail, Toast.LENGTH_SHORT);
        toast.show();
    }
}
