/*
 * Advances the held PropertyAnimator by one step, but only while one is set and running.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.PropertyAnimator;

class AnimatorHolder {
    PropertyAnimator animator;

    public void stepAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.step();
        }
    }
}
