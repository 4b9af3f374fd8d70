/*
 * Reacts to a page-arrangement animation on a PagedView. On start it always sets mNeedsRelayout.
 * Unless a page is being added, it also fades out each page and stops drawing pages that are
 * neither on the current screen nor the current page. On end it moves mCurrentPage back past the
 * empty pages before it, turns drawing back on, removes empty pages and lays the pages out again,
 * then clears mAnimating. Cancel only clears mAnimating.
 */
package com.mitara.launcher.widget;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class ArrangeEndListener implements AnimatorListener {

    final PagedView workspace;
    
    ArrangeEndListener(PagedView workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        if (workspace.mAddingPage) {
            workspace.mNeedsRelayout = true;
        } else {
            int i;
            PageWidget page;
            for (i = 0; i < workspace.mPageFrame.numChildren(); i++) {
                page = (PageWidget) workspace.mPageFrame.getChildAt(i);
                page.fadeOut();
                // j is the screen that child i falls on, with mColumns * mRows pages per screen;
                // with 3 columns and 2 rows, child 7 is on screen 1.
                int j = i / (workspace.mColumns * workspace.mRows);
                if (Math.abs(j - workspace.mCurrentIndex) != 0) {
                    // Off the current screen, only the page at mCurrentPage keeps drawing and gets
                    // its cell size recomputed.
                    if (workspace.mCurrentPage != i) {
                        page.setDrawAble(false);
                    } else {
                        page.setDrawAble(true);
                        page.recalculateCellSize();
                    }
                } else {
                    page.setDrawAble(true);
                    page.recalculateCellSize();
                }
            }
            workspace.mNeedsRelayout = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int i = 0;
        // Empty pages before mCurrentPage are counted before removeEmptyPages runs, so the same
        // page stays current after removal; current 4 with pages 1 and 2 empty becomes 2.
        for (int j = 0; j < workspace.mCurrentPage; j++) {
            PageWidget page = (PageWidget) workspace.mPageFrame.getChildAt(j);
            if (page.isEmpty())
                i++;
        }
        workspace.mCurrentPage = workspace.mCurrentPage - i;
        int k;
        PageWidget child;
        for (k = 0; k < workspace.mPageFrame.numChildren(); k++) {
            child = (PageWidget) workspace.mPageFrame.getChildAt(k);
            child.setDrawAble(true);
            child.recalculateCellSize();
        }
        workspace.removeEmptyPages();
        workspace.updateLayoutSize();
        workspace.layoutPages(true);
        // When a page is being added, the last child becomes current instead.
        if (workspace.mAddingPage) {
            workspace.setCurrentPage(workspace.mPageFrame.numChildren() - 1);
        } else {
            workspace.setCurrentPage(workspace.mCurrentPage);
        }
        workspace.updateOverlay();
        workspace.mScroller.markDirty();
        workspace.mXContext.requestRender();
        workspace.mAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        workspace.mAnimating = false;
    }

}
