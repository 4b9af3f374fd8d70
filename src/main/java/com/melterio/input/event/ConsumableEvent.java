/*
 * Input event aimed at a render node that carries a consumed flag, a bubbling flag, a short state
 * and an optional overlay node and Android MotionEvent. TouchDelegate drives the state and reads
 * the consumed and bubbling flags to decide whether to pass the event on to ancestor delegates.
 */
package com.melterio.input.event;

import android.view.MotionEvent;

import com.melterio.input.InputEvent;
import com.melterio.view.RenderNode;

/**
 * 可被消耗的输入事件：
 * 记录目标节点、重合节点、事件状态以及是否允许冒泡
 */
public class ConsumableEvent extends InputEvent {

	/**
	 * 事件目标节点
	 */
	private RenderNode overlayNodeHolder;
	/**
	 * 重合节点
	 */
	private RenderNode node;
	/**
	 * 是否被事件消耗
	 */
	private boolean consumed;
	/**
	 * 事件是否允许被冒泡产生事件
	 */
	private boolean bubbles;
	/**
	 * 指定事件的状态
	 */
	private short state;
	/**
	 * 产生该事件的 Android MotionEvent
	 */
	private MotionEvent sourceEvent;

	public ConsumableEvent(Object source) {
		this(source,null);
	}
	
	public ConsumableEvent(Object source, RenderNode node) {
		this(source,node,true);
	}

	/**
	 * The shorter constructors default to no node and bubbling on; every event starts unconsumed
	 * at state 1.
	 */
	public ConsumableEvent(Object source, RenderNode node,boolean bubbles) {
		super(source);
		this.node = node;
		this.consumed = false;
		this.bubbles = bubbles;
		this.state = 1;
	}

	public RenderNode getNode() {
		return node;
	}

	public void setNode(RenderNode node) {
		this.node = node;
	}

	public boolean hasNode() {
		return node != null;
	}

	/**
	 * Does nothing here; PointerEvent overrides it to record itself in its cursor.
	 */
	public void dispatch() {
	}

	/**
	 * 设置事件的状态
	 * 
	 * @param state
	 */
	public void setState(short state) {
		this.state = state;
	}

	/**
	 * 获取事件的状态
	 * 
	 * @return
	 */
	public short getState() {
		return state;
	}

	/**
	 * 事件消耗掉
	 */
	public void markConsumed() {
		// No method here clears the flag, so once consumed an event stays consumed and
		// TouchDelegate stops forwarding it upward.
		consumed = true;
	}

	/**
	 * 事件是否被消耗掉
	 * 
	 * @return
	 */
	public boolean isConsumed() {
		return consumed;
	}

	/**
	 * @return the bubbles
	 */
	public boolean isBubbling() {
		return bubbles;
	}

	public void setOverlayNode(RenderNode overlayNode) {
		this.overlayNodeHolder = overlayNode;
	}

	public RenderNode getOverlayNode() {
		return overlayNodeHolder;
	}

	public void setSourceEvent(MotionEvent sourceEvent) {
		this.sourceEvent = sourceEvent;
	}

	public MotionEvent getSourceEvent() {
		return sourceEvent;
	}

}
