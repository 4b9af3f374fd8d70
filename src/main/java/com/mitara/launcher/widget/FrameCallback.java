/*
 * Tween callback that runs its runnable only when the event type equals 8; events of any other
 * type are ignored, and the runnable runs again for each type-8 event.
 */
package com.mitara.launcher.widget;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class FrameCallback implements TweenCallback {
    final LauncherCell host;
    final Runnable callback;

    FrameCallback(LauncherCell cell, Runnable runnable) {
        host = cell;
        callback = runnable;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (type == 8) {
            callback.run();
        }
    }
}
