/*
 * Launches an intent from a cell once its animator ends, and sets the cell's firstAnimation flag
 * on end or repeat. Start and cancel do nothing, so a cancelled animation never launches the
 * intent.
 */
package com.mitara.launcher.widget;

import android.content.Intent;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class AnimStateListener implements AnimatorListener {
    final LauncherCell host;
    final Intent intent;

    AnimStateListener(LauncherCell cell, Intent intent) {
        host = cell;
        this.intent = intent;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The cell's own context activity is the launch context.
        host.launchIntentFromCell(host.mXContext.getActivity(), intent);
        host.firstAnimation = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        host.firstAnimation = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
