/*
 * A tween callback that hides its cell when the tween reaches COMPLETE and does nothing on any
 * other event type; it has the same behaviour as HideOnCompleteCallback.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.mitara.launcher.widget.LauncherCell;

class HideOnFinishCallback implements TweenCallback {
    final LauncherCell widget;
    final DragReorderController owner;

    HideOnFinishCallback(DragReorderController controller, LauncherCell cell) {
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
