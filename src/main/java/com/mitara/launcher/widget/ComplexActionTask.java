/*
 * One-shot input action that marks the workspace as animating and switches a page widget to
 * COMPLEX mode at the given position through the workspace's mode switcher. It then updates the
 * cell flags and asks for a render. It is always ready and never loops.
 */
package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

class ComplexActionTask implements ActionTask {

    final PagedView workspace;
    final PageWidget cell;
    final int position;
    
    ComplexActionTask(PagedView workspace, PageWidget cell, int position) {
        this.workspace = workspace;
        this.cell = cell;
        this.position = position;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        workspace.mAnimating = true;
        cell.switchMode(WidgetMode.COMPLEX, position, workspace.mModeSwitcher);
        cell.updateCellFlags(false, true);
        workspace.mXContext.requestRender();
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
