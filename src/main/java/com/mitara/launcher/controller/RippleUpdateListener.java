/*
 * Per frame of a small ripple's animator, reads the animated float, applies it to the material
 * through the controller, stores it as progress, then reports it to the callback.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class RippleUpdateListener implements AnimatorUpdateListener {
    final RippleController owner;

    RippleUpdateListener(RippleController controller) {
        owner = controller;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        float value = ((Float)animator.getAnimatedValue()).floatValue();
        owner.applyProgress(value);
        // progress is stored after applyProgress, so a restart uses the value that was last drawn.
        owner.progress = value;
        if(owner.listener != null) owner.listener.onProgress(value);
    }
}
