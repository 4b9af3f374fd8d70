/*
 * When run, registers the touch listener on the content view held by its AdDelayListener.
 */
package com.melterio.launcher.clean;

class DismissDelayTask implements Runnable {
	final AdDelayListener listener;

	DismissDelayTask(AdDelayListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.contentView.registerTouchListener();
	}
}
