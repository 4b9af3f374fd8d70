/*
 * A tween callback that, on completion, marks relayout as finished on the DragReorderController.
 */
package com.mitara.launcher.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Ends relayout; user data of byte 0 marks the dock relayout set.
 */
class ClearFlagCallback implements TweenCallback {
    final DragReorderController owner;

    ClearFlagCallback(DragReorderController controller) {
        owner = controller;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        switch (type) {
        case TweenCallback.COMPLETE:
            // Only a boxed Byte 0 matches here; an Integer 0 or null user data leaves dragAnimSet
            // in place, while isRelayouting is cleared on every completion.
            if (source != null && source.getUserData() != null && new Byte((byte)0).equals(source.getUserData())) {
                owner.dragAnimSet = null;
            }
            owner.isRelayouting = false;
            break;
        }
    }
}
