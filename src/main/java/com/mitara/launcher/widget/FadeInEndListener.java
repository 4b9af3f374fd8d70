/*
 * Callback for the end of a folder fade-in: it runs an optional end action, then pins the folder's
 * name, background and title to full opacity and marks the folder open.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class FadeInEndListener implements TweenCallback {

    final Folder view;
    final Runnable endAction;

    FadeInEndListener(Folder folder, Runnable runnable) {
        this.view = folder;
        this.endAction = runnable;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Type 8 is the tween engine's COMPLETE event, so nothing happens on other callback
        // events.
        if (type == 8) {
            if (endAction != null) {
                endAction.run();
            }
            view.nameView.setAlpha(1.0f);
            view.background.setAlpha(1.0f);
            view.titleView.setAlpha(1.0f);
            view.setFolderOpen(true);
        }
    }
}
