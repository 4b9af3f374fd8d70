/*
 * Handler that forwards messages whose what is 2 to the owning TouchController's onMessage and
 * drops all others; it also runs the Runnables the controller posts.
 */
package com.mitara.launcher.controller;

import android.os.Handler;
import android.os.Message;

class ControllerHandler extends Handler {
    final TouchController controller;

    ControllerHandler(TouchController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.controller.onMessage(msg);
                return;
            default:
                return;
        }
    }
}
