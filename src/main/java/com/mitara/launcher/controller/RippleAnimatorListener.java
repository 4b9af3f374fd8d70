/*
 * Forwards ripple start and end events from the animator of a small ripple to the controller's
 * RippleCallback, if one is set.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class RippleAnimatorListener implements AnimatorListener {
    final RippleController owner;

    RippleAnimatorListener(RippleController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if(owner.listener != null) owner.listener.onStart();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(owner.listener != null) owner.listener.onEnd();
        // progress is reset after onEnd so that the next ripple build sets the play time to 0 ×
        // duration, which starts from the beginning.
        owner.progress = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
