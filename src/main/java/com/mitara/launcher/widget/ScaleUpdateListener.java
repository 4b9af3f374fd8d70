/*
 * Per-frame zoom of the PagedView's page frame and page pool about a pivot, applied only while
 * mNeedsRelayout is set. The animated value blends the scale from 1 at value 0 to mScale at value
 * 1, then moves the frame and pool by a matching translation.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;
import com.melterio.view.RenderNode;

class ScaleUpdateListener implements AnimatorUpdateListener {

    final PagedView workspace;
    final Vector4 pivot;
    final Vector4 offset;
    
    ScaleUpdateListener(PagedView workspace, Vector4 pivot, Vector4 offset) {
        this.workspace = workspace;
        this.pivot = pivot;
        this.offset = offset;
    }
    
    @Override
    public void onAnimationUpdate(PropertyAnimator animator) {
        if (workspace.mNeedsRelayout) {
            float value = (Float) (animator.getAnimatedValue());
            // With mScale 0.8 and value 0.5 the blend is 0.9, so the factor is 0.9 * mPageWidth /
            // mPageFrame.getWidth(0).
            float scale = ((workspace.mScale - 1.0f) * value + 1.0f)
                    * workspace.mPageWidth
                    / workspace.mPageFrame.getWidth(0);
            workspace.mPageFrame.scale(scale, scale, scale, pivot, -1);
            workspace.mPagePool.scalePagesWithIndex(scale, scale, scale, pivot, -1);
            Vector4 translation = RenderNode.getVecToParentSpaceFromLocal(workspace.mPageFrame, pivot);
            // The translation combines the offset, scaled down to zero as value reaches 1, with
            // the pivot's position in parent space after scaling.
            translation = offset.scaled(1.0f - value).subtractSwapped(translation);
            workspace.mPageFrame.translate(translation);
            workspace.mPagePool.translatePages(translation);
        }
    }

}
