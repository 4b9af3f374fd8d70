/*
 * A one-shot scene action queued by RenamePositiveListener. It never loops and is always ready,
 * and it reapplies COMPLEX mode so the page's title bar picks up the new title.
 */
package com.mitara.launcher.widget;

import com.melterio.input.adapter.ActionTask;

class PageRenameAction implements ActionTask {
    final RenamePositiveListener renameListener;

    PageRenameAction(RenamePositiveListener listener) {
        renameListener = listener;
    }

    @Override
    public boolean isLoop() {
        return false;
    }

    @Override
    public boolean readyToRun() {
        return true;
    }

    @Override
    public void processAction() {
        renameListener.page.applyMode(WidgetMode.COMPLEX);
    }
}
