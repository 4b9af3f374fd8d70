/*
 * Stores the parent node handed to onEvent and, when run, marks that node's render-queue sort
 * dirty with 2. onEvent must come before run, otherwise view is still null.
 */
package com.mitara.launcher.widget;

import com.melterio.view.ViewNode;

class RenderQueueRefresher implements ActionRunnable {
    public ViewNode view;
    final LauncherCell host;

    RenderQueueRefresher(LauncherCell cell) {
        host = cell;
    }

    @Override
    public void run() {
        this.view.setSortRenderQueueDirty(2);
    }

    @Override
    public void onEvent(ViewNode parent) {
        this.view = parent;
    }
}
