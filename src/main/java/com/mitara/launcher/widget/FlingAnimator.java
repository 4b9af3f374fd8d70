/*
 * Runs a fling for a PageScroller as a property animation of a page position, from the scroller's
 * current offset to a whole-page end value. The constructor copies the scroller's offset, velocity
 * and current index, then attaches two listeners: FlingUpdateListener moves the pages on each
 * frame, and FlingEndListener calls finishSettle at the end. start marks the scroller finished and
 * sets a settle target. finishSettle turns a full page of leftover offset into a page change and
 * hands the settled offset back to the scroller.
 */
package com.mitara.launcher.widget;

import com.melterio.product.app.LauncherConfig;

class FlingAnimator {

    com.melterio.animation.PropertyAnimator animator;
    final PageScroller owner;
    int startIndex;
    int currentIndex;
    int settleIndex;
    float startVelocity;
    float startOffset;
    float extraOffset;

    public FlingAnimator(final PageScroller scroller, float distance) {
        owner = scroller;

        extraOffset = 0f;
        startOffset = scroller.offset;
        startVelocity = scroller.velocity;
        startIndex = scroller.workspace.mCurrentIndex;
        currentIndex = startIndex;
        settleIndex = currentIndex;
        // One page is added per paddingTiny of distance beyond paddingMedium, and the end is
        // always at least two pages away, on the side opposite the sign of distance; pages 3 with
        // a negative distance gives end 5 and 750 + 450 + 150 = 1350 ms.
        int pages = (int) (Math.abs(distance) - LauncherConfig.paddingMedium) / LauncherConfig.paddingTiny;
        int end = distance < 0 ? pages + 2 : -2 - pages;
        long duration = 750 + 150 * pages + 150;
        int ex = Math.abs(end);

        // extraOffset stays 0 below 8 pages, rises from 0.5 to 1 between 8 and 12 (10 gives 0.5 +
        // 0.5 * 2 / 5 = 0.7), and is 1 from 13 up.
        if (ex >= 8) {
            if (ex >= 13) {
                extraOffset = 1f;
            } else {
                extraOffset = .5f;
                extraOffset = extraOffset + ((1 - extraOffset) * (ex - 8) / 5);
            }
        }

        animator = com.melterio.animation.PropertyAnimator.ofFloat(scroller.workspace.getContext(),
                new float[] { startOffset, -end });
        animator.setDuration(duration);
        animator.setInterpolator(new com.melterio.animation.QuartEase((byte) 1));
        animator.addListener(new FlingEndListener(this, scroller));
        animator.addUpdateListener(new FlingUpdateListener(this, scroller));
    }

    public void start() {
        // A fling that is already running is not restarted.
        if (animator != null && !animator.isRunning()) {
            owner.finished = true;
            animator.start();
            owner.setTargetPosition(extraOffset);
        }
    }

    public void cancel() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    final void finishSettle() {
        // An offset of a full page either way moves one page from settleIndex and rebases the
        // offset by one. The ends wrap only in AROUND mode; otherwise the page stays but the
        // offset is still rebased.
        if (owner.offset >= 1f) {
            if (settleIndex - 1 > -1) {
                owner.workspace.setCurrentPage(settleIndex - 1);
            } else {
                if (owner.mode == WidgetMode.AROUND) {
                    owner.workspace.setCurrentPage(owner.workspace.mPageFrame.numChildren() - 1);
                }
            }
            owner.offset = owner.offset - 1;

        } else if (owner.offset <= -1) {
            if (settleIndex + 1 < owner.workspace.mPageFrame.numChildren()) {
                owner.workspace.setCurrentPage(settleIndex + 1);
            } else {
                if (owner.mode == WidgetMode.AROUND) {
                    owner.workspace.setCurrentPage(0);
                }
            }
            owner.offset = owner.offset + 1;
        }

        // targetOffset is matched to offset so onFrame does not drift after the fling.
        owner.targetOffset = owner.offset;
        owner.setTargetPosition(0f);
        owner.applyScroll();
        owner.workspace.mXContext.requestRender();
        owner.finished = false;
    }
}
