/*
 * Pointer event that can be cloned.
 */
package com.melterio.input.event;

import com.melterio.input.dispatch.InputDispatcher;

/**
 * 可复制的指针事件
 */
public class PointerEventCopy extends PointerEvent {

	public PointerEventCopy(InputDispatcher dispatcher,float posX,float posY,int index,Cursor2 handler) {
		super(dispatcher,posX,posY,index,handler);
	}

	public Object clone() {
		// The copy shares source, position, index, cursor and payload, but starts unconsumed at
		// state 1 with bubbling on and no node.
		PointerEventCopy event = new PointerEventCopy((InputDispatcher) this.getSource(), this.getPosX(),this.getPosY(),this.getIndex(),this.getHandler());
		event.setPayload(this.getPayload());
		return event;
	}
	

}
