/*
 * Auto-brightness tile that shows active when the system brightness mode is automatic and default
 * otherwise. onStart registers the settings observer and rereads the mode, and onStop unregisters
 * it. A tap posts the toggle task with a short delay.
 */
package com.melterio.launcher.ui.controlcenter;

import android.os.Handler;

import com.melterio.callback.XContext;

/**
 *
 *         点击灯泡，自动亮度，其它都是手动亮屏
 * 
 * 
 *         监听亮度及自动/手动模式的切换，不做亮度调整
 */
public class AutoBrightnessModel extends BaseTile {
	// 1: 自动亮度, 0: 手动亮度
	int autoMode = 0;
	private BrightnessObserver2 observer;

	public AutoBrightnessModel(XContext clx, float w, float h) {
		super(clx, w, h);
		observer = new BrightnessObserver2(this, new Handler(clx.getActivity()
				.getMainLooper()));
		// autoMode is still 0 here, so the tile starts in its default look until onStart reads the
		// real mode.
		updateState();
	}

	@Override
	public void onStart() {
		observer.registerObserver();

		autoMode = BrightnessHelper.getBrightnessMode(hostContext);
		updateState();
	}

	@Override
	public void onStop() {
		observer.unregisterObserver();
	}

	@Override
	public boolean onActivate() {
		postDelayed(new AutoBrightnessClickTask(this), 150);
		return true;
	}

	final void updateState() {
		if (autoMode == 1)
			showActive();
		else {
			showDefault();
		}
	}

}
