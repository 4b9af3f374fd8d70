/*
 * Dispatches flashlight messages to the view: 100 calls startFlash, 101 stopFlash, 200 enableTorch
 * and 201 releaseTorch, and any other code is ignored.
 */
package com.melterio.launcher.ui.controlcenter;

import android.os.Handler;
import android.os.Message;

class FlashlightHandler extends Handler {
    final FlashlightView owner;

    FlashlightHandler(FlashlightView flashlightview) {
        super();
        owner = flashlightview;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        case 100:
            owner.startFlash();
            break;
        case 101:
            owner.stopFlash();
            break;
        case 200:
            owner.enableTorch();
            break;
        case 201:
            owner.releaseTorch();
            break;
        }
    }
}
