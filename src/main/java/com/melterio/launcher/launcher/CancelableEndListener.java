/*
 * Animator listener that runs an action when an animation ends, unless the animation was cancelled
 * since it last started. onAnimationStart resets the cancelled flag, so one instance can serve
 * repeated runs of an animator.
 */
package com.melterio.launcher.launcher;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class CancelableEndListener implements AnimatorListener {
    final Runnable action;
    final GaussianBlurEffect target;
    boolean cancelled;

    CancelableEndListener(GaussianBlurEffect target, Runnable action) {
        this.target = target;
        this.action = action;
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        // A cancel before the end skips the action; a null action is allowed and does nothing.
        if (!cancelled) {
            if (action != null) {
                action.run();
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        cancelled = false;
    }
}
