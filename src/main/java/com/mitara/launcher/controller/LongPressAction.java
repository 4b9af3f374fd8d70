/*
 * Runs on the scene once the long-press timer fires, offering the long click to each available
 * LongClickListener in the handler's hit list until one returns true.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;
import com.melterio.picking.HitResult;
import com.melterio.view.ViewNode;

class LongPressAction implements ActionTask {
	final LongPressHandler handler;

	LongPressAction(LongPressHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean readyToRun() {
		return true;
	}

	@Override
	public void processAction() {
		boolean result = false;
		if (handler.hitList != null) {
			for (int i = 0; i < handler.hitList.size() && !result; i++) {
				HitResult aobj = handler.hitList.get(i);
				ViewNode obj = (ViewNode) aobj.getTarget();
				if (obj instanceof LongClickListener) {
					LongClickListener li = (LongClickListener) obj;
					if (obj.isAvailable()) {
						// fired is set before the callback, which makes the handler skip its move
						// and cancel notifications for the rest of the press.
						handler.fired = true;
						result = li.onLongClicked(aobj,	handler.currentEvent, handler.downPoint);
					}
				}
			}
		}

	}

	@Override
	public boolean isLoop() {
		// Returning false means this task is not marked to loop.
		return false;
	}
}
