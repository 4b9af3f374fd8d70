/*
 * Holds one long-press step with no setters besides the inherited setId; the recognizer passes the
 * same first-down point in every phase, so listeners can measure drift or elapsed time against one
 * origin.
 */
package com.melterio.input.gesture.action.longclick;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;
import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.GestureType;
import com.melterio.view.RenderNode;

/**
 * 长按手势的一步：id 为阶段（0 按下，1 按住移动，2 抬起，3 取消），point 为按下点。
 */
public class LongClickAction extends GestureBase {

	private Cursor2 pointer;
	private Vector4 point;

	public LongClickAction(GestureType source, int id, RenderNode node, Cursor2 pointer, Vector4 point) {
		super(source, id, node);
		this.pointer = pointer;
		this.point = point;
	}

	public Cursor2 getPointer() {
		return pointer;
	}

	public Vector4 getPoint() {
		return point;
	}
}
