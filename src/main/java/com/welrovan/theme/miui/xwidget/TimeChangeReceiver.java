/*
 * A broadcast receiver that wraps each received intent action in a ReceiverActionTask, queues it
 * on the host scene instead of acting inside onReceive, and requests a render so the queued task
 * gets processed.
 */
package com.welrovan.theme.miui.xwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melterio.callback.XContext;

class TimeChangeReceiver extends BroadcastReceiver {
    final XModelClock clock;
    final XContext host;

    TimeChangeReceiver(XModelClock clock, XContext c) {
        super();
        this.clock = clock;
        this.host = c;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        final String action = intent.getAction();
        ReceiverActionTask task = new ReceiverActionTask(this,action, context);
        host.getScene().queueAction(task);
        host.requestRender();
    }
};
