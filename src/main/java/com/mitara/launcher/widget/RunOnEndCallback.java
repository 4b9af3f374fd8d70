/*
 * Tween callback that runs its runnable on every event it receives, whatever the type; the
 * runnable must be non-null.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RunOnEndCallback implements TweenCallback {
    final Runnable callback;
    final LauncherCell host;

    RunOnEndCallback(LauncherCell cell, Runnable runnable) {
        host = cell;
        callback = runnable;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.callback.run();
    }
}
