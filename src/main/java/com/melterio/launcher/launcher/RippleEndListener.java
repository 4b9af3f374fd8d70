/*
 * Closes a ripple run: when the animation ends, it clears the effect's animating flag and then
 * runs the caller's end action, if there is one.
 */
package com.melterio.launcher.launcher;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class RippleEndListener implements AnimatorListener {
    final RippleEffect ripple;
    final Runnable endAction;

    RippleEndListener(RippleEffect ripple, Runnable endAction) {
        this.ripple = ripple;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Cleared before endAction, so an action that starts a new ripple is not ignored.
        ripple.animating = false;
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
