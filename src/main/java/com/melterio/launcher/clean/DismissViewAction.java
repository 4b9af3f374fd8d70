/*
 * Input action task that dismisses the clean view on its content view; it reports itself ready to
 * run and never repeats.
 */
package com.melterio.launcher.clean;

import com.melterio.input.adapter.ActionTask;

class DismissViewAction implements ActionTask {
	final CleanContentView2 contentView;

	DismissViewAction(CleanContentView2 cleanContenView) {
		this.contentView = cleanContenView;
	}

	@Override
	public void processAction() {
		contentView.dimissCleanView();
	}

	@Override
	public boolean isLoop() {
		return false;
	}

	@Override
	public boolean readyToRun() {
		return true;
	}
};
