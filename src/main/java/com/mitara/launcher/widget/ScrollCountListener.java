/*
 * Sets mAnimating on every enter and clears it only on the exit that brings the running count to
 * mPagesPerScreen. The count is never reset.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.ActionCallback;

class ScrollCountListener implements ActionCallback {

    final PagedView workspace;
    int count;
    
    ScrollCountListener(PagedView workspace) {
        this.workspace = workspace;
        count = 0;
    }

    @Override
    public void onEnter() {
        workspace.mAnimating = true;
    }

    @Override
    public void onExit() {
        count++;
        if (count == workspace.mPagesPerScreen) {
            workspace.mAnimating = false;
        }
    }

}
