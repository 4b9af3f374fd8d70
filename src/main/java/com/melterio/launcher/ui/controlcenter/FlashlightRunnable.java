/*
 * Delayed form of a flashlight message. When run, it clears every pending 100, 101, 200 and 201
 * message and sends its own code, so it replaces anything queued since it was posted. It first
 * checks that the view's handler field is not null.
 */
package com.melterio.launcher.ui.controlcenter;

class FlashlightRunnable implements Runnable {
    final FlashlightView owner;
    final int what;

    FlashlightRunnable(FlashlightView flashlightview, int i) {
        super();
        owner = flashlightview;
        what = i;
    }

    @Override
    public void run() {
        if(owner.handler != null) {
            owner.handler.removeMessages(100);
            owner.handler.removeMessages(101);
            owner.handler.removeMessages(200);
            owner.handler.removeMessages(201);
            owner.handler.sendEmptyMessage(what);
        }
    }
}
