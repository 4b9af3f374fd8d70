/*
 * Splits a scroll into an early announce and a tracked phase: announced is the pointer that got 0
 * at press time, pointer is the one this recognizer holds. The first move past TOUCH_SLOP emits 1
 * if the 0 was already sent, else 0. multiTouch is set whenever the tracker counts more than one
 * pointer and stays set until the count returns to zero.
 */
package com.melterio.input.gesture.recognizer.scroll;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.event.PointerEvent;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.recognizer.GestureRecognizer;
import com.melterio.scene.MainScene;

/**
 * 单指滚动：第一个指针按下即发出开始(0)，这样按下处的节点（长按后会隐藏的图标）就是整个手势的目标；
 * 指针离按下点超过 touchSlop 后每次移动发出更新(1)，抬起发出结束(2)，被更高优先级的识别器占用时发出取消(3)。
 * 有过多个指针同时按下时，直到全部抬起都不再开始滚动（交给缩放）。
 */
public class ScrollRecognizer extends GestureRecognizer {

	/** 开始滚动前需要移动的距离 */
	private static final float TOUCH_SLOP = 10f;

	private PointerTracker tracker = new PointerTracker();
	private Cursor2 pointer;
	private Vector4 startPoint;
	private Vector4 lastPoint;
	private boolean scrolling;
	private boolean multiTouch;
	/** 按下时已发出开始(0)的指针 */
	private Cursor2 announced;

	public ScrollRecognizer(MainScene scene) {
		super(false);
	}

	public PointerTracker getTracker() {
		return tracker;
	}

	@Override
	public void onPress(Cursor2 cursor, PointerEvent event) {
		tracker.add(cursor);
		if (tracker.getPointerCount() > 1) {
			multiTouch = true;
		}
		if (announced == null && pointer == null && !multiTouch) {
			announced = cursor;
			startPoint = new Vector4(cursor.getFirstX(), cursor.getFirstY());
			// lastPoint is the current point, so the announce carries a zero delta.
			lastPoint = cursor.getLastPoint();
			emitAction(0, cursor, event, lastPoint);
		}
		tryTrack(cursor, event);
	}

	private void tryTrack(Cursor2 cursor, PointerEvent event) {
		if (pointer == null && isPointersAllowed(new Cursor2[] { cursor })) {
			track(new Cursor2[] { cursor });
			pointer = cursor;
			startPoint = new Vector4(cursor.getFirstX(), cursor.getFirstY());
			lastPoint = cursor.getLastPoint();
			scrolling = false;
			// 被其他识别器占用期间已经移动过的指针，恢复后可以立即开始
			checkStart(event);
		}
	}

	private void checkStart(PointerEvent event) {
		Vector4 point = pointer.getLastPoint();
		// Measured from the first-down point, not the last event: a move of 11 pixels straight
		// along x from the press starts scrolling, one of 10 does not.
		if (!scrolling && !multiTouch && Vector4.distance(startPoint, point) > TOUCH_SLOP) {
			scrolling = true;
			emitAction(pointer == announced ? 1 : 0, pointer, event, point);
		}
	}

	@Override
	public void onMove(Cursor2 cursor, PointerEvent event) {
		if (cursor != pointer) {
			return;
		}
		if (!scrolling) {
			checkStart(event);
		} else {
			Vector4 point = cursor.getLastPoint();
			// Skips moves that report no change, so every update carries a non-zero delta.
			if (point.x != lastPoint.x || point.y != lastPoint.y) {
				emitAction(1, pointer, event, point);
			}
		}
	}

	@Override
	public void onRelease(Cursor2 cursor, PointerEvent event) {
		tracker.remove(cursor);
		if (tracker.getPointerCount() == 0) {
			multiTouch = false;
		}
		if (cursor == pointer) {
			// A pointer that was announced gets its closing 2 even as a tap that never passed the
			// slop.
			if (scrolling || cursor == announced) {
				emitAction(2, cursor, event, cursor.getLastPoint());
			}
			reset();
		} else if (cursor == announced) {
			emitAction(2, cursor, event, cursor.getLastPoint());
		}
		if (cursor == announced) {
			announced = null;
		}
	}

	@Override
	public void onCancel(Cursor2 cursor, GestureType recognizer) {
		if (cursor == pointer) {
			if (scrolling || cursor == announced) {
				emitAction(3, cursor, cursor.getLastEvent(), cursor.getLastPoint());
			}
			if (cursor == announced) {
				announced = null;
			}
			reset();
		}
	}

	@Override
	public void onRemove(Cursor2 cursor) {
		// Resumes only if the pointer is still down; tryTrack may then start scrolling at once,
		// since the slop is measured from the first-down point.
		if (isDown(cursor)) {
			tryTrack(cursor, cursor.getLastEvent());
		}
	}

	private void reset() {
		pointer = null;
		startPoint = null;
		lastPoint = null;
		scrolling = false;
	}

	private void emitAction(int state, Cursor2 cursor, PointerEvent event, Vector4 point) {
		// Delta must be taken before lastPoint is overwritten, so each delta runs from the
		// previously emitted point.
		Vector4 delta = point.minus(lastPoint);
		lastPoint = point;
		emit(new ScrollAction(this, state, event.getNode(), cursor, tracker, startPoint, point, delta,
				event.getSourceEvent()));
	}

	@Override
	public String getName() {
		return "Scroll Processor";
	}
}
