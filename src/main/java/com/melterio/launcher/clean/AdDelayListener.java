/*
 * Tween callback that, on any event it receives, has the content view's UI handler run a
 * DismissDelayTask 20000 ms later.
 */
package com.melterio.launcher.clean;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class AdDelayListener implements TweenCallback {
	final CleanContentView2 contentView;

	AdDelayListener(CleanContentView2 contentView) {
		this.contentView = contentView;
	}

	@Override
	public void onEvent(int type, BaseTween<?> evt) {
		contentView.uiHandler.postDelayed(new DismissDelayTask(this), 20000);
	}
}
