/*
 * Drives a once-per-second tick. Each dispatched message queues a SecondUpdateTask on the scene,
 * requests a render so the queue gets processed, and then posts message 1 again one second later
 * through the clock's mHandler, so the cycle repeats once started.
 */
package com.welrovan.theme.miui.xwidget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melterio.launcher.launcher.AnimationLibrary;
import com.melterio.launcher.launcher.AnimationManager;
import com.melterio.launcher.launcher.Launcher;

class ClockHandler extends Handler {
    final XModelClock clock;
    /**
     * Starts at 30, so the first tick's elapsed count is measured from second 30; SecondUpdateTask
     * overwrites it on every tick.
     */
    int lastSecond = 30;
    AnimationManager launcher;
    AnimationLibrary clockModel;

    public ClockHandler(XModelClock clock, Looper looper)
    {
        super(looper);
        this.clock = clock;
       launcher = ((Launcher)clock.getContext().getActivity()).getAnimationManager();
       clockModel = launcher.getAnimation(clock.clockView.getName());
    }

    @Override
    public void dispatchMessage(Message msg) {
        SecondUpdateTask task = new SecondUpdateTask(this);
        clock.mxContext.getScene().queueAction(task);
        clock.mxContext.requestRender();
        clock.mHandler.sendEmptyMessageDelayed(1, 1000);
    }

}
