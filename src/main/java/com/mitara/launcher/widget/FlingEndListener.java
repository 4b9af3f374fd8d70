/*
 * Passes the end of a fling animation to FlingAnimator.finishSettle. That settles the scroller on
 * a page and clears its finished flag. The start, repeat and cancel callbacks are empty.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class FlingEndListener implements AnimatorListener {

    final FlingAnimator fling;
    final PageScroller scroller;
    
    FlingEndListener(FlingAnimator fling, PageScroller scroller) {
        this.fling = fling;
        this.scroller = scroller;
    }
    
    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fling.finishSettle();
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        
    }

}
