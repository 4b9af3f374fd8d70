/*
 * Shows a short toast built from the res_overflow string resource, using the controller's launcher
 * as the context.
 */
package com.mitara.launcher.controller;

import android.widget.Toast;
import com.mitara.launcher.R;

/**
 * Runnable form, so it can be posted to whichever thread the caller chooses for showing the toast.
 */
class ShowErrorToastTask implements Runnable {
    final DragReorderController owner;

    ShowErrorToastTask(DragReorderController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        Toast t14 = Toast.makeText(owner.launcher, R.string.res_overflow, Toast.LENGTH_SHORT);
        t14.show();
    }
}
