/*
 * Plays a clip animation on a rectangle: animateOut animates a float from 0 to targetHeight over
 * the global cover-disappear duration, ClipAnimationUpdater writes each value to the material
 * uniform clipUniformId, and HideOnEndListener hides the rectangle when it ends. material and
 * clipUniformId must be set before animateOut starts.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.UnlockAnimConfigParser;
import com.melterio.animation.Interpolator3;
import com.melterio.animation.PropertyAnimator;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

public class AnimatedClipRectangle extends Rectangle {
    int clipUniformId;
    public float targetHeight;
    Material material;

    public void animateOut() {
        PropertyAnimator animator = PropertyAnimator.ofFloat(mXContext, new float[]{0.0F, this.targetHeight});
        animator.setDuration(UnlockAnimConfigParser.globalCoverDisappearDuration);
        animator.setStartDelay(0);
        animator.setInterpolator(new Interpolator3((byte) 1));
        animator.addUpdateListener(new ClipAnimationUpdater(this));
        animator.addListener(new HideOnEndListener(this));
        animator.start();
    }

    protected AnimatedClipRectangle() {
        super(null, 0.0F, 0.0F, 0, 0);
    }
}
