/*
 * Tween callback for a page's mode-switch animation that also drives a SettingItem. On the BEGIN
 * event (1) it makes the item drawable but transparent and shows its label and toggle only when
 * the page has content. On the COMPLETE event (8) it restores the page's title bar. For the last
 * page of the current screen, or the last child overall, it then puts every page into COMPLEX
 * mode, refreshes the overlay and clears mAnimating.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class PageStateListener implements TweenCallback {

    final PagedView workspace;
    final SettingItem view;
    final PageWidget cell;
    final int position;
    
    PageStateListener(PagedView workspace, SettingItem view, PageWidget cell, int position) {
        this.workspace = workspace;
        this.view = view;
        this.cell = cell;
        this.position = position;
    }

    @Override
    public void onEvent(int i, BaseTween<?> source) {
        switch (i) {
        case 1: {
            view.setAlpha(0.0f);
            view.setDrawAble(true);
            if (cell.isEmpty()) {
                view.label.setVisible(false);
                view.toggleButton.setVisible(false);
            } else {
                view.label.setVisible(true);
                view.toggleButton.setVisible(true);
            }
            break;
        }
        case 8: {
            cell.restoreTitleBarPosition();
            // With 3 x 2 pages per screen and mCurrentIndex 1, position 11 is the last on the
            // screen and ends the switch for every page.
            if (position == workspace.mColumns * workspace.mRows * (workspace.mCurrentIndex + 1) - 1
                    || position == workspace.mPageFrame.numChildren() - 1) {
                for (int j = 0; j < workspace.mPageFrame.numChildren(); j++) {
                    PageWidget page = (PageWidget) workspace.mPageFrame.getChildAt(j);
                    page.applyMode(WidgetMode.COMPLEX);
                    page.setDrawAble(true);
                }
                workspace.updateOverlay();
                workspace.mScroller.markDirty();
                workspace.mXContext.requestRender();
                workspace.mAnimating = false;
            }
            break;
        }
        }
    }
}
