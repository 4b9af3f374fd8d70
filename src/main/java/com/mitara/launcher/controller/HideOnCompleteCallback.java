/*
 * A tween callback that hides the given cell when its tween completes; every other tween event is
 * ignored.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.LauncherCell;

class HideOnCompleteCallback implements TweenCallback {
    final LauncherCell widget;
    final DragReorderController owner;

    HideOnCompleteCallback(DragReorderController controller, LauncherCell cell) {
        owner = controller;
        widget = cell;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        switch (type) {
        case TweenCallback.COMPLETE:
            widget.setVisible(false);
            break;
        }
    }
}
