/*
 * Finishes the title bar flip and is attached to switchMode's second animator. When that animator
 * ends, it puts the bar and toggle button back at z = 0.3, calls the optional callback's onExit
 * and marks the bar's render queue dirty.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.ActionCallback;
import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class PageAnimListener implements AnimatorListener {
    final PageWidget page;

    final ActionCallback callback;

    PageAnimListener(PageWidget pageWidget, ActionCallback actionCallback) {
        page = pageWidget;
        callback = actionCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        page.restoreTitleBarPosition();

        if (callback != null) {
            callback.onExit();
        }
        page.titleBar.setSortRenderQueueDirty(2);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
