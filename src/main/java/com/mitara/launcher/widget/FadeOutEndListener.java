/*
 * Callback for the end of a folder fade-out: it runs an optional end action on type 8 (COMPLETE),
 * then makes the name, background and title fully transparent, but unlike the fade-in it leaves
 * the open state unchanged.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class FadeOutEndListener implements TweenCallback {

    final Folder view;
    final Runnable endAction;

    FadeOutEndListener(Folder folder, Runnable runnable) {
        this.view = folder;
        this.endAction = runnable;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (type == 8) {
            if (endAction != null) {
                endAction.run();
            }
            view.nameView.setAlpha(0.0f);
            view.background.setAlpha(0.0f);
            view.titleView.setAlpha(0.0f);
        }
    }

}
