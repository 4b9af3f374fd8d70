/*
 * Carries one pinch step: both pointers, their midpoint and the per-axis scale ratios, all fixed
 * at construction.
 */
package com.melterio.input.gesture.action.press;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.view.RenderNode;

/**
 * 双指缩放（捏合）手势的一步：id 为阶段（0 开始，1 缩放，2 结束，3 取消）。
 * scaleX/scaleY 为两指在 x、y 方向上的距离相对上一步的比值。
 */
public class PressAction extends GestureBase {

	private Cursor2 firstCursor;
	private Cursor2 secondCursor;
	private Vector4 focus;
	private float scaleX;
	/**
	 * Ratios are step to step, not from the start: a listener wanting the total zoom multiplies
	 * successive ratios, e.g. 1.5 then 0.8 gives 1.2. Start, end and cancel steps carry 1.
	 */
	private float scaleY;

	public PressAction(GestureType source, int id, RenderNode node, Cursor2 firstCursor, Cursor2 secondCursor,
			Vector4 focus, float scaleX, float scaleY) {
		super(source, id, node);
		this.firstCursor = firstCursor;
		this.secondCursor = secondCursor;
		this.focus = focus;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public Cursor2 getFirstCursor() {
		return firstCursor;
	}

	public Cursor2 getSecondCursor() {
		return secondCursor;
	}

	/** 两指中点 */
	public Vector4 getFocus() {
		return focus;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}
}
