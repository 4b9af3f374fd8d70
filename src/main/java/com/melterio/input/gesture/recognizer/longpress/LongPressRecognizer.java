/*
 * Follows only the first pointer down, checking each of its moves against the down point. pointer
 * doubles as the state: null means idle, and every path that emits 2 or 3 sets it back to null. It
 * never calls track, so it holds no pointers.
 */
package com.melterio.input.gesture.recognizer.longpress;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.PointerEvent;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.action.longclick.LongClickAction;
import com.melterio.input.gesture.recognizer.GestureRecognizer;
import com.melterio.scene.MainScene;

/**
 * 长按：第一个指针按下发出 0，在 threshold 之内移动发出 1，抬起发出 2；移动超出 threshold
 * 或第二个指针按下时发出取消 3。长按的计时由监听者按 0 与 2/3 之间的时间来做。
 * 它不占用指针，所以点击、滚动等识别器照常工作。
 */
public class LongPressRecognizer extends GestureRecognizer {

	private float threshold;
	private Cursor2 pointer;
	private Vector4 downPoint;

	public LongPressRecognizer(MainScene scene, int threshold) {
		super(false);
		this.threshold = threshold;
	}

	@Override
	public void onPress(Cursor2 cursor, PointerEvent event) {
		if (pointer == null) {
			pointer = cursor;
			downPoint = cursor.getLastPoint();
			emit(new LongClickAction(this, 0, event.getNode(), cursor, downPoint));
		} else {
			// A press while one is followed cancels it with the new press's node; the new pointer
			// does not start its own long press, and the first one's later release then emits
			// nothing.
			cancel(event);
		}
	}

	@Override
	public void onMove(Cursor2 cursor, PointerEvent event) {
		if (cursor != pointer) {
			return;
		}
		// Strictly greater: a move exactly threshold away still counts as holding.
		if (Vector4.distance(downPoint, cursor.getLastPoint()) > threshold) {
			cancel(event);
		} else {
			emit(new LongClickAction(this, 1, event.getNode(), cursor, downPoint));
		}
	}

	@Override
	public void onRelease(Cursor2 cursor, PointerEvent event) {
		if (cursor == pointer) {
			emit(new LongClickAction(this, 2, event.getNode(), cursor, downPoint));
			pointer = null;
		}
	}

	@Override
	public void onCancel(Cursor2 cursor, GestureType recognizer) {
		if (cursor == pointer) {
			cancel(cursor.getLastEvent());
		}
	}

	@Override
	public void onRemove(Cursor2 cursor) {
	}

	private void cancel(PointerEvent event) {
		// Uses the stored pointer, not the event's, so the cancel names the pointer that started
		// the press.
		emit(new LongClickAction(this, 3, event.getNode(), pointer, downPoint));
		pointer = null;
	}

	@Override
	public String getName() {
		return "Long Press Processor";
	}
}
