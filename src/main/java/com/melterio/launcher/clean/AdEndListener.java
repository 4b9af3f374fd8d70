/*
 * Tween callback that writes one debug line under the CleanContentView tag on every event it
 * receives, and changes no state.
 */
package com.melterio.launcher.clean;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import android.util.Log;

class AdEndListener implements TweenCallback {
    final CleanContentView contentView;

    AdEndListener(CleanContentView cleanContentView) {
        contentView = cleanContentView;
    }

    @Override
    public void onEvent(int type, BaseTween<?> evt) {
        Log.d("CleanContentView", "show adView end");
    }
}
