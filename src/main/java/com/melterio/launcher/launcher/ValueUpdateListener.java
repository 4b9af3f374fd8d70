/*
 * On each animation frame, copies the animated integer into the blur effect's currentFrame,
 * raising negative values to 0, and requests a render.
 */
package com.melterio.launcher.launcher;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class ValueUpdateListener implements AnimatorUpdateListener {
    final GaussianBlurEffect target;

    ValueUpdateListener(GaussianBlurEffect target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(final PropertyAnimator animation) {
        // The cast relies on an integer-valued animator; a value of -3 becomes frame 0.
        target.currentFrame = (Integer) animation.getAnimatedValue();
        if (target.currentFrame < 0) {
            target.currentFrame = 0;
        }

        // A render is requested on every update, whether or not the value was raised to 0.
        target.view.getContext().requestRender();
    }
}
