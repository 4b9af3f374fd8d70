package com.melterio.launcher.clean;

import a.a.a_2;
import a.a.m;

class AdDelayListener implements m {
	final CleanContentView2 contentView;

	AdDelayListener(CleanContentView2 contentView) {
		this.contentView = contentView;
	}

	@Override
	public void a(int type, a_2<?> evt) {
		// Re-registers touch handling 20 seconds (20000 ms) after this callback fires.
		contentView.uiHandler.postDelayed(new DismissDelayTask(this), 20000);
	}
}
