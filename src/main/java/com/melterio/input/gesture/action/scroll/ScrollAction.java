/*
 * Snapshot of one scroll step handed to listeners: points and delta come from ScrollRecognizer,
 * velocity is read from the pointer when the action is built, and the raw MotionEvent is attached
 * as the source event.
 */
package com.melterio.input.gesture.action.scroll;

import android.view.MotionEvent;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.input.gesture.recognizer.scroll.PointerTracker;
import com.melterio.view.RenderNode;

/**
 * 滚动（拖动）手势的一步：id 为阶段（0 开始，1 移动，2 结束，3 取消）。
 * 也是拖动控制器 onDragMove/onTouchEnd 收到的触摸事件。
 */
public class ScrollAction extends GestureBase {

	private Cursor2 pointer;
	private PointerTracker tracker;
	private Vector4 startPoint;
	private Vector4 position;
	private Vector4 delta;
	private Vector4 velocity;

	public ScrollAction(GestureType source, int id, RenderNode node, Cursor2 pointer, PointerTracker tracker,
			Vector4 startPoint, Vector4 position, Vector4 delta, MotionEvent motionEvent) {
		super(source, id, node);
		this.pointer = pointer;
		this.tracker = tracker;
		this.startPoint = startPoint;
		this.position = position;
		this.delta = delta;
		// Taken from this action's own pointer once at construction, not from the shared tracker.
		this.velocity = pointer.getVelocity();
		setSourceEvent(motionEvent);
	}

	public Cursor2 getPointer() {
		return pointer;
	}

	public PointerTracker getTracker() {
		return tracker;
	}

	/** 按下点 */
	public Vector4 getStartPoint() {
		return startPoint;
	}

	/** 当前点 */
	public Vector4 getPosition() {
		return position;
	}

	/** 与上一个事件相比的位移 */
	public Vector4 getDelta() {
		return delta;
	}

	/** 本事件时指针的速度（每秒） */
	public Vector4 getVelocity() {
		return velocity;
	}

	/** 按下的指针数 */
	public int getPointerCount() {
		// Unlike the other getters this reads the shared tracker live, so it gives the count at
		// call time, which can differ from the count when the event was made.
		return tracker.getPointerCount();
	}
}
