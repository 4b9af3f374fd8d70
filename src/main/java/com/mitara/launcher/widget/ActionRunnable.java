package com.mitara.launcher.widget;

import com.melterio.view.ViewNode;

/**
 * Work to run once a cell transition has finished; onEvent hands it the view it concerns first.
 */
public interface ActionRunnable extends Runnable {
    /**
     * Called before run, so run can use the view it was given.
     */
    void onEvent(ViewNode view);
}
