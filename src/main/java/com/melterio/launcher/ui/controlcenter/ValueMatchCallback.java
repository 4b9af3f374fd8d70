/*
 * Animator listener that sends each animated integer to the slider's setPercent. The stored flag
 * is passed only on the frame whose value equals expectedValue, and every other frame passes
 * false. For example, animating from 20 to 50 with flag true calls setPercent(v, false) for the
 * frames before 50 and setPercent(50, true) for the frame at 50.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class ValueMatchCallback implements AnimatorUpdateListener {
    final AbstractPercentSlider panel;
    final int expectedValue;
    final boolean flag;

    ValueMatchCallback(AbstractPercentSlider panel, int expectedValue, boolean flag) {
        this.panel = panel;
        this.expectedValue = expectedValue;
        this.flag = flag;
    }

    public void onAnimationUpdate(PropertyAnimator animator) {
        Integer value = (Integer)animator.getAnimatedValue();
        if(value.intValue() == this.expectedValue) {
            panel.setPercent(value.intValue(), this.flag);
        } else {
            panel.setPercent(value.intValue(), false);
        }
    }
}
