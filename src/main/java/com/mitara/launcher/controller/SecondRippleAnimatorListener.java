/*
 * Forwards ripple start and end events from the animator of a large ripple to the controller's
 * RippleCallback, if one is set.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class SecondRippleAnimatorListener implements AnimatorListener {
    final RippleController owner;

    SecondRippleAnimatorListener(RippleController controller) {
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
        // Clearing progress after onEnd makes the next build set the play time to zero.
        owner.progress = 0.0f;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
