/*
 * Per-frame listener for AnimatedClipRectangle.animateOut: it copies the animator's current float
 * into the rectangle's material at clipUniformId, so the shader clip follows the animation.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class ClipAnimationUpdater implements AnimatorUpdateListener {
    final AnimatedClipRectangle folder;

    ClipAnimationUpdater(AnimatedClipRectangle rectangle) {
        this.folder = rectangle;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        this.folder.material.setFloatValue(this.folder.clipUniformId, value);
    }
}
