/*
 * Adapter that runs the given runnable when an animator ends; BaseTile.postDelayed uses it to turn
 * a short animator into a timed callback. A null runnable makes it do nothing.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorAdapter;

class AnimationEndListener extends AnimatorAdapter {
    final BaseTile owner;
    final Runnable runnable;

    AnimationEndListener(BaseTile basetile, Runnable runnable1) {
        super();
        owner = basetile;
        runnable = runnable1;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(runnable != null) {
            runnable.run();
        }
    }
}
