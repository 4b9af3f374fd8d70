/*
 * Pairs the first two free pointers on the node into a pinch once both can be tracked, and keeps
 * first and second until one lifts or is taken. first being null means waiting; tryStart runs on
 * each press and again from onRemove when a higher-priority recognizer lets a pointer go. The
 * tracker can be swapped for one shared with the scroll recognizer.
 */
package com.melterio.input.gesture.recognizer.scale;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.PointerEvent;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.action.press.PressAction;
import com.melterio.input.gesture.recognizer.GestureRecognizer;
import com.melterio.input.gesture.recognizer.scroll.PointerTracker;
import com.melterio.scene.MainScene;

/**
 * 双指缩放：两个指针都能占用时发出开始(0)，任一指针移动发出缩放(1)，带上两指在 x、y 上的
 * 距离相对上一步的比值，任一指针抬起发出结束(2)，被更高优先级的识别器占用时发出取消(3)。
 */
public class ScaleRecognizer extends GestureRecognizer {

	private PointerTracker tracker = new PointerTracker();
	private Cursor2 first;
	private Cursor2 second;
	private float lastDx;
	private float lastDy;

	public ScaleRecognizer(MainScene scene) {
		super(false);
	}

	public void setTracker(PointerTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	protected int getRequiredCount() {
		return 2;
	}

	@Override
	public void onPress(Cursor2 cursor, PointerEvent event) {
		tracker.add(cursor);
		tryStart(event);
	}

	private void tryStart(PointerEvent event) {
		if (first != null) {
			return;
		}
		Cursor2[] free = getCurrentPointers();
		if (free.length >= getRequiredCount()) {
			// Takes the two earliest free pointers in current's order; a third finger is ignored
			// while they are paired.
			Cursor2[] pair = new Cursor2[] { free[0], free[1] };
			if (isPointersAllowed(pair)) {
				track(pair);
				first = pair[0];
				second = pair[1];
				lastDx = Math.abs(first.getLastX() - second.getLastX());
				lastDy = Math.abs(first.getLastY() - second.getLastY());
				emit(new PressAction(this, 0, event.getNode(), first, second, focus(), 1f, 1f));
			}
		}
	}

	private Vector4 focus() {
		return Vector4.midpoint(first.getLastPoint(), second.getLastPoint());
	}

	@Override
	public void onMove(Cursor2 cursor, PointerEvent event) {
		if (first == null || (cursor != first && cursor != second)) {
			return;
		}
		float dx = Math.abs(first.getLastX() - second.getLastX());
		float dy = Math.abs(first.getLastY() - second.getLastY());
		// Ratio to the previous step, guarded against division by zero: fingers at x 100 and 300
		// moving to 100 and 400 give 300 / 200 = 1.5; a previous x gap of 0 gives 1.
		float scaleX = lastDx > 0f ? dx / lastDx : 1f;
		float scaleY = lastDy > 0f ? dy / lastDy : 1f;
		lastDx = dx;
		lastDy = dy;
		emit(new PressAction(this, 1, event.getNode(), first, second, focus(), scaleX, scaleY));
	}

	@Override
	public void onRelease(Cursor2 cursor, PointerEvent event) {
		tracker.remove(cursor);
		if (first != null && (cursor == first || cursor == second)) {
			emit(new PressAction(this, 2, event.getNode(), first, second, focus(), 1f, 1f));
			end(cursor);
		}
	}

	@Override
	public void onCancel(Cursor2 cursor, GestureType recognizer) {
		if (first != null && (cursor == first || cursor == second)) {
			emit(new PressAction(this, 3, cursor.getLastNode(), first, second, focus(), 1f, 1f));
			end(cursor);
		}
	}

	/**
	 * 放开另一个指针，回到等待状态
	 */
	private void end(Cursor2 cursor) {
		// The lifted or taken pointer is untracked elsewhere, by the base handle or already by
		// interrupt, so only the partner is released here, and only if still tracked.
		Cursor2 other = cursor == first ? second : first;
		first = null;
		second = null;
		if (getTrackedPointers().contains(other)) {
			untrack(new Cursor2[] { other });
		}
	}

	@Override
	public void onRemove(Cursor2 cursor) {
		// isDown is false once the pointer's lift has passed preHandle, so a released pointer
		// never restarts a pinch.
		if (isDown(cursor) && cursor.getLastEvent() != null) {
			tryStart(cursor.getLastEvent());
		}
	}

	@Override
	public String getName() {
		return "Scale Processor";
	}
}
