/*
 * Drives a PagedView zoom animation. On each update, and only while the owner's mNeedsRelayout is
 * set, it interpolates a size factor between 1 and mScale by the animated value. It applies that
 * factor to the owner's page frame and page pool, then translates the frame so localOrigin moves
 * toward scaleCenter plus a growing share of offsetVec. Title bars and the launcher's page offset
 * for the current page are refreshed after each step.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;
import com.melterio.view.RenderNode;

class ScaleAnimListener implements AnimatorUpdateListener
{
    final PagedView owner;
    final Vector4 scaleCenter;
    final Vector4 localOrigin;
    final Vector4 offsetVec;
    
    ScaleAnimListener(PagedView owner, Vector4 scaleCenter, Vector4 localOrigin, Vector4 offsetVec) {
        this.owner = owner;
        this.scaleCenter = scaleCenter;
        this.localOrigin = localOrigin;
        this.offsetVec = offsetVec;
    }
    
    @Override
    public void onAnimationUpdate(final PropertyAnimator propertyAnimator) {
        if (this.owner.mNeedsRelayout) {
            // The animated value interpolates the factor. For example, mScale 0.8 at value 0.5
            // gives 1 + (0.8-1)×0.5 = 0.9.
            final float floatValue = (float)propertyAnimator.getAnimatedValue();
            // The target size is divided by the frame's current width, so the value passed to
            // scale is the ratio of target size to current size.
            final float n3 = (1.0f + (this.owner.mScale - 1.0f) * floatValue) * this.owner.mPageWidth / this.owner.mPageFrame.getWidth(0);
            final float n4 = (1.0f + (this.owner.mScale - 1.0f) * floatValue) * this.owner.mPageHeight / this.owner.mPageFrame.getHeight(0);
            this.owner.mPageFrame.scale(n3, n4, n3, this.scaleCenter);
            this.owner.mPagePool.scalePages(n3, n4, n3, this.scaleCenter);
            // Scaling moves localOrigin's parent-space position. The translate below shifts the
            // frame by the difference between that position and the target point.
            final Vector4 vecToParentSpaceFromLocal = RenderNode.getVecToParentSpaceFromLocal(this.owner.mPageFrame, this.localOrigin);
            final Vector4 add = this.offsetVec.scaled(floatValue).add(this.scaleCenter);
            this.owner.mPageFrame.translate(add.subtractSwapped(vecToParentSpaceFromLocal));
            for (int i = 0; i < this.owner.mPageFrame.numChildren(); ++i) {
                ((PageWidget) this.owner.mPageFrame.getChildAt(i)).resetTitleBarPosition();
            }
            this.owner.mLauncher.setPageOffset(this.owner.mCurrentPage, 0.0f);
        }
    }
}
