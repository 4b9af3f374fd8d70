/*
 * Handler whose messages run on the looper passed to it; a message with what equal to 1 runs the
 * activity's killAll there with the stored context, and other codes are ignored.
 */
package com.melterio.launcher.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CleanMessageHandler extends Handler {
    final XuiCleanActivity activity;
    private Context context;

    CleanMessageHandler(final XuiCleanActivity activity, Context context, Looper looper) {
        super(looper);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.killAll(context);
                break;
        }
    }
}
