/*
 * Base of recognized gesture events: the source GestureType and the node go to ConsumableEvent,
 * and the phase id stays changeable through setId.
 */
package com.melterio.input.gesture;

import com.melterio.input.event.ConsumableEvent;
import com.melterio.view.RenderNode;

/**
 * 手势事件的基类：来源为识别出它的 GestureType，id 为手势阶段
 * （0 开始，1 更新，2 结束，3 取消）。
 */
public class GestureBase extends ConsumableEvent {

	private int id;

	public GestureBase(GestureType source, int id, RenderNode node) {
		super(source, node);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
