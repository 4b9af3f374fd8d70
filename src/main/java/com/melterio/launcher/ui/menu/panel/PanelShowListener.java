/*
 * Tween callback on the row show timeline: it logs and enables touch for child rows, the step that
 * makes rows tappable after an animated show; it ignores both type and source.
 */
package com.melterio.launcher.ui.menu.panel;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import android.util.Log;

class PanelShowListener implements TweenCallback {
    final MenuPanel panel;

    PanelShowListener(MenuPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        Log.d("MenuPanel", "Menu shown.");
        this.panel.touchDelegate().setRecurseChildren(true);
    }
}
