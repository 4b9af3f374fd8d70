/*
 * Recognizes long presses on the root view and reports each phase to LongClickListener views under
 * the finger. On id 0 it resets its flags, starts a fresh timer, picks hits and reports detection;
 * id 1 reports progress and ids 2 and 3 report a cancel, both only while the press has not fired.
 * When the timer ends, LongPressTask queues LongPressAction on the scene, which sets fired and
 * delivers the long click. The cancelled flag and cancelAction keep a released press from firing.
 */
package com.mitara.launcher.controller;

import com.melterio.input.adapter.ActionTask;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.TouchHandler;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.recognizer.longpress.LongPressRecognizer;
import com.melterio.graphics.Vector4;
import com.melterio.picking.HitResult;
import com.melterio.scene.MainScene;
import com.melterio.view.ViewNode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns long-press gestures into calls on LongClickListener views. A timer queues the press
 * action once the timeout passes without a cancel.
 */
class LongPressHandler extends LongPressRecognizer implements TouchHandler {

	Timer timer;
	TimerTask timerTask;
	/**
	 * Read by LongPressTask on the timer thread to decide whether to queue the press action.
	 */
	boolean cancelled = false;
	boolean fired = false;
	Vector4 downPoint = null;
	LongClickAction currentEvent = null;
	ArrayList<HitResult> hitList = null;
	ActionTask pressAction = null;

	/**
	 * Passed to the recognizer as its movement threshold.
	 */
	private static final int SCROLL_DRAG_THRESHOLD = 15;
	final GestureCoordinator owner;

	LongPressHandler(final GestureCoordinator owner, MainScene s) {
		super(s, SCROLL_DRAG_THRESHOLD);
		this.owner = owner;
		pressAction = new LongPressAction(this);
	}

	private void scheduleLongPress() {
		// Any earlier timer and task are cancelled so only the newest press can fire; a new Timer
		// is built each time because a cancelled java.util.Timer cannot schedule again.
		if (timer != null)
			timer.cancel();
		if (timerTask != null)
			timerTask.cancel();
		timer = new Timer();
		timerTask = new LongPressTask(this);
		// The delay is read from the owner on every press, so setLongPressTimeout applies from the
		// next press on, for example 500 ms by default.
		timer.schedule(timerTask, owner.longPressTimeout);
	}

	public boolean attach() {
		// Any earlier registration of this handler is removed before adding it again.
		detach();
		boolean result = false;
		if (owner.rootView == null) {
			result = false;
		} else {
			owner.rootView.touchDelegate().addTouchHandler(this);
			owner.rootView.touchDelegate().registerTouchHandler(LongPressHandler.class, this);
			result = true;
		}
		return result;
	}

	public boolean detach() {
		if (owner.rootView != null) {
			owner.rootView.touchDelegate().removeTouchHandler(this);
			owner.rootView.touchDelegate().unregisterTouchHandler(LongPressHandler.class, this);
		}
		return true;
	}

	@Override
	public boolean onGestureEvent(GestureBase touch) {
		boolean result = false;
		currentEvent = (LongClickAction) touch;

		switch (currentEvent.getId()) {
		case 0:
			cancelled = false;
			fired = false;
			scheduleLongPress();
			downPoint = currentEvent.getPoint();
			hitList = owner.findHits(owner.rootView, downPoint, null);
			hitList = owner.filterHits(hitList, owner.rootView);
			result = false;
			// Listeners are tried from the top-most hit outward and the loop stops at the first
			// one returning true.
			for (int i = 0; i < hitList.size() && !result; i++) {
				ViewNode obj = (ViewNode) hitList.get(i).getTarget();
				if (obj instanceof LongClickListener) {
					LongClickListener li = (LongClickListener) obj;
					if (obj.isAvailable()) {
						result = li.onLongClickDetected(currentEvent, downPoint);
					}
				}
			}
			break;
		case 1:
			if (hitList != null) {
				if (!fired) {
					result = false;
					for (int i = 0; i < hitList.size() && !result; i++) {
						ViewNode obj = (ViewNode) hitList.get(i).getTarget();
						if (obj instanceof LongClickListener) {
							LongClickListener li = (LongClickListener) obj;
							if (obj.isAvailable()) {
								result = li.onLongClickProcessing(currentEvent, downPoint);
							}
						}
					}
				}
			}
			break;
		case 2:
		case 3:
			// A cancel is reported only for a press that has not fired; a fired press goes
			// straight to clearing its state.
			if (!fired) {
				if (hitList != null) {
					result = false;
					for (int i = 0; i < hitList.size() && !result; i++) {
						ViewNode obj = (ViewNode) hitList.get(i).getTarget();
						if (obj instanceof LongClickListener) {
							LongClickListener li = (LongClickListener) obj;
							if (obj.isAvailable()) {
								result = li.onLongClickCancel(currentEvent);
							}
						}
					}
				}
			}
			// Removes the press action from the scene's queue, and setting cancelled keeps a timer
			// task that has not run yet from queueing it.
			owner.rootView.getScene().cancelAction(pressAction);
			fired = false;
			cancelled = true;
			break;

		default:
			break;
		}

		// The handler returns false whatever the listeners returned.
		return false;
	}

}
