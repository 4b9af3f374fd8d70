/*
 * Shared record of the pointers that are down; every method synchronizes on the instance, so count
 * and velocity reads never see the list mid-change.
 */
package com.melterio.input.gesture.recognizer.scroll;

import com.melterio.graphics.Vector4;
import com.melterio.input.event.Cursor2;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录按下的指针；滚动与缩放识别器共用一个，以便知道同时按下了几个指针。
 */
public class PointerTracker {

	private final List<Cursor2> pointers = new ArrayList<Cursor2>();
	/** 最后按下的指针；抬起后仍保留，滚动结束时读的是抬起那一刻的速度 */
	private Cursor2 last;

	public synchronized void add(Cursor2 pointer) {
		// A pointer added twice counts once.
		if (!pointers.contains(pointer)) {
			pointers.add(pointer);
		}
		last = pointer;
	}

	public synchronized void remove(Cursor2 pointer) {
		pointers.remove(pointer);
	}

	public synchronized int getPointerCount() {
		return pointers.size();
	}

	/**
	 * 最后按下的指针的速度（已抬起的也算，滚动结束时它已被缩放识别器移除）；从未按下时为零
	 */
	public synchronized Vector4 getVelocity() {
		// Falls back to a new zero vector when no pointer has ever been added.
		return last == null ? new Vector4(0, 0, 0) : last.getVelocity();
	}
}
