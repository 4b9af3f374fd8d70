/*
 * Pushes each frame's progress, from 0 to 1, into the ripple material and into the rectangle's
 * material at textureSlot. It then marks the rectangle dirty and requests a render.
 */
package com.melterio.launcher.launcher;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class RippleUpdateListener implements AnimatorUpdateListener {
    final RippleEffect ripple;

    RippleUpdateListener(RippleEffect ripple) {
        this.ripple = ripple;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animation) {
        // The cast relies on the float animator built in startRippleAnimation.
        final float progress = (Float) animation.getAnimatedValue();
        ripple.material.setFloatValue("Progress", progress);
        ripple.rectangle.getMaterial().get(ripple.textureSlot).setFloatValue("Progress", progress);
        ripple.rectangle.setTargetDrawDirty();
        ripple.rectangle.mXContext.requestRender();
    }
}
