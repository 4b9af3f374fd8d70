/*
 * Tween callback that resets the core layer's scale and then starts the shortcut's
 * showIconAnimation on the scene's tween manager.
 */
package com.mitara.launcher.launchershortcut;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

class IconShowCallback implements TweenCallback {
    final CleanLaucherShort owner;

    IconShowCallback(CleanLaucherShort owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int eventID, BaseTween<?> source) {
        Timeline tg = this.owner.showIconAnimation();
        // Returns the core to (1, 1, 1) after onClick tweened it toward 0.3.
        this.owner.gadgetView.setScaleFormCenter(1.0f, 1.0f, 1.0f);
        tg.start(this.owner.mXContext.getScene().getTweenManager());
    }
}
