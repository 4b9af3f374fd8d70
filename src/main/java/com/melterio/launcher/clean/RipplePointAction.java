/*
 * Input action task that holds one screen point fixed at construction; running it asks the content
 * view for a ripple at that point, wrapped in a new PointF on each run. It runs once and always
 * reports itself ready.
 */
package com.melterio.launcher.clean;

import android.graphics.PointF;

import com.melterio.input.adapter.ActionTask;

class RipplePointAction implements ActionTask {
    final CleanContentView contentView;
    final float pointX;
    final float pointY;

    RipplePointAction(CleanContentView cleanContentView, float x, float y) {
        contentView = cleanContentView;
        pointX = x;
        pointY = y;
    }

    @Override
    public void processAction() {
        contentView.rippleAt(new PointF(pointX, pointY));

    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }
}
