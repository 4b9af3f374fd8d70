/*
 * Base for gestures held by a node: subclasses report a depth and decide per event whether to take
 * part, and touchDelegate receives what they recognize.
 */
package com.melterio.input.gesture.core;

import com.melterio.input.adapter.TouchDelegate;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.gesture.GestureType;

/**
 * 挂在节点 GestureBus 上的手势处理基类。GestureBus 先对所有可处理的手势调用 preHandle，
 * 再调用 handle；按 getDepth 由高到低排序。
 */
public abstract class Gesture implements GestureType, Comparable<Gesture> {

	protected TouchDelegate touchDelegate;

	public void setTouchDelegate(TouchDelegate touchDelegate) {
		this.touchDelegate = touchDelegate;
	}

	public abstract int getDepth();

	public abstract boolean canHandle(ConsumableEvent event);

	public abstract void preHandle(ConsumableEvent event);

	public abstract void handle(ConsumableEvent event);

	@Override
	public int compareTo(Gesture other) {
		// Plain ascending order by depth: a lower depth compares as smaller, equal depths compare
		// equal.
		int a = getDepth();
		int b = other.getDepth();
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
