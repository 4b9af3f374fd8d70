/*
 * Listener on the panel's fade animator: each frame it stores the animated value in animProgress,
 * so the next show or hide starts from there, and then applies that value as the panel's alpha.
 */
package com.melterio.launcher.ui.menu.panel;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class AnimationUpdater implements AnimatorUpdateListener {
    final MenuPanel panel;

    AnimationUpdater(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        this.panel.animProgress = Float.valueOf(((Float) animator.getAnimatedValue()));
        this.panel.applyAlpha(this.panel.animProgress);
    }
}
