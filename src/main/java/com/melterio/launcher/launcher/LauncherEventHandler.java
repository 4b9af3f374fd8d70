/*
 * Tween callback that hides the launcher's top and bottom panels when it receives event code 8;
 * every other event code is ignored.
 */
package com.melterio.launcher.launcher;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class LauncherEventHandler implements TweenCallback {
    final Launcher launcher;

    LauncherEventHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onEvent(int event, BaseTween<?> data) {
        if (event == 8) {
            launcher.topPanel.setVisible(false);
            launcher.bottomPanel.setVisible(false);
        }
    }

}
