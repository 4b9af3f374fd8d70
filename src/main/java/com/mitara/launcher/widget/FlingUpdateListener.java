/*
 * On each fling frame, turns the animated value into a page index and a fractional offset, makes
 * the wrapped index current and pushes the scroll to the view. During the last 30% it ramps
 * velocity down toward zero.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class FlingUpdateListener implements AnimatorUpdateListener {

    final FlingAnimator fling;
    final PageScroller scroller;
    
    FlingUpdateListener(FlingAnimator fling, PageScroller scroller) {
        this.fling = fling;
        this.scroller = scroller;
    }
    
    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // The index is cast from a float, so it truncates toward zero; offset keeps only the
        // fractional part of the value.
        fling.currentIndex = (int) (fling.startIndex - value);
        fling.owner.offset = fling.owner.targetOffset = (value - fling.startIndex) % 1;
        // The wrap needs at least one page. With 5 pages, index -2 gives -2 % 5 = -2, which
        // becomes 3 after adding 5.
        fling.settleIndex = fling.currentIndex % fling.owner.workspace.mPageFrame.numChildren();
        if (fling.settleIndex < 0) {
            fling.settleIndex = fling.settleIndex + fling.owner.workspace.mPageFrame.numChildren();
        }

        fling.owner.workspace.setCurrentPage(fling.settleIndex);
        // Velocity falls linearly from startVelocity to zero over the last 30%; at fraction 0.85
        // it is half of startVelocity.
        if (animator.getAnimatedFraction() > 0.7f) {
            fling.owner.velocity = fling.startVelocity
                    * (1f - (animator.getAnimatedFraction() - 0.7f) / 0.3f);
            fling.owner.targetVelocity = 0f;
            fling.owner.setTargetPosition(0f);
        }
        fling.owner.applyScroll();
        fling.owner.workspace.mXContext.requestRender();
    }

}
