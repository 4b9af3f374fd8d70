/*
 * When its animation starts, sets mNeedsRelayout on the PagedView and fades in each page in its
 * frame. The end callback changes no state, and cancel clears mAnimating.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class ChildrenStartListener implements AnimatorListener {

    final PagedView workspace;
    
    ChildrenStartListener(PagedView workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // mNeedsRelayout gates the per-frame scaling done by ScaleUpdateListener.
        workspace.mNeedsRelayout = true;
        for (int i = 0; i < workspace.mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) workspace.mPageFrame.getChildAt(i);
            page.fadeIn();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        for (int i = 0; i < workspace.mPageFrame.numChildren(); i++) {
            PageWidget page = (PageWidget) workspace.mPageFrame.getChildAt(i);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        workspace.mAnimating = false;
    }
}
