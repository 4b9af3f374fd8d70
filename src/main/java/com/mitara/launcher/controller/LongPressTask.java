/*
 * Runs on the Timer's thread when the timeout passes and, unless the press was cancelled, queues
 * the press action and requests a render.
 */
package com.mitara.launcher.controller;

import java.util.TimerTask;

/**
 * 判定长按的任务
 */
class LongPressTask extends TimerTask {
	final LongPressHandler handler;

	/**
	 * 实例化长按任务
	 */
	LongPressTask(LongPressHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (!handler.cancelled) {
			handler.owner.rootView.getScene().queueAction(handler.pressAction);
			handler.owner.rootView.mXContext.requestRender();
		}
	}

}
