/*
 * Tween callback that, on any event, calls AnimationManager.clearAction for one library name and
 * one value name; eventType is not checked.
 */
package com.melterio.launcher.launcher;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class StopCallback implements TweenCallback {
    final AnimationManager manager;
    final String animName;
    final String valueName;

    StopCallback(AnimationManager manager, String animName, String valueName) {
        this.manager = manager;
        this.animName = animName;
        this.valueName = valueName;
    }

    @Override
    public void onEvent(int eventType, BaseTween<?> tween) {
        // Also cancels and removes that library's tweens with a null tag, as clearAction does.
        manager.clearAction(animName, valueName);
    }
}
