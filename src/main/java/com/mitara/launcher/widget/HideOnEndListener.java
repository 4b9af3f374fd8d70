/*
 * Animator listener that hides its AnimatedClipRectangle when the animation ends. Only
 * onAnimationEnd acts; the start, repeat and cancel callbacks do nothing.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class HideOnEndListener implements AnimatorListener {
    final AnimatedClipRectangle folder;

    HideOnEndListener(AnimatedClipRectangle rectangle) {
        this.folder = rectangle;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.folder.setVisible(false);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
