/*
 * Per frame of a large ripple's animator, passes the animated keyframe value to applyProgress,
 * records it as progress and reports it through onProgress; it behaves the same as
 * RippleUpdateListener.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class SecondRippleUpdateListener implements AnimatorUpdateListener {
    final RippleController owner;

    SecondRippleUpdateListener(RippleController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        // The animated value comes from float keyframes, so it is cast to Float and unboxed.
        float value = ((Float)animator.getAnimatedValue()).floatValue();
        owner.applyProgress(value);
        owner.progress = value;
        if(owner.listener != null) owner.listener.onProgress(value);
    }
}
