/*
 * One-shot input action that marks the workspace as animating, switches a page widget to EDIT mode
 * at the given position and updates its cell flags with true as the first flag. Unlike the COMPLEX
 * task it asks for no render itself.
 */
package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

class EditActionTask implements ActionTask {

    final PagedView workspace;
    final PageWidget cell;
    final int position;
    
    EditActionTask(PagedView workspace, PageWidget cell, int position) {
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
        cell.switchMode(WidgetMode.EDIT, position, workspace.mModeSwitcher);
        cell.updateCellFlags(true, true);
    }

    @Override
    public boolean isLoop() {
        return false;
    }

}
