/*
 * Pointer event carrying a screen position, a pointer index and the Cursor2 it belongs to.
 * dispatch appends it to that cursor's history, which Cursor2 later reads for deltas and velocity.
 */
package com.melterio.input.event;

import com.melterio.input.dispatch.InputDispatcher;

/**
 * @ClassName: PointerEvent
 * @Description: 基本的指针事件
 * 
 *
 */
public abstract class PointerEvent extends ConsumableEvent {
	
	/**
	 * 指针索引
	 */
	private int index;
	
	private Cursor2 handler;
	
	/**
	 * 事件触发的X点
	 */
	private float  posX;
	/**
	 * 事件触发的Y点
	 */
	private float  posY;
	
	/**
	 * 是否本次手势的第一个（主）指针按下
	 */
	private boolean primary;
	
	
	public PointerEvent(InputDispatcher dispatcher,float posX,float posY,int index,Cursor2 owner){
		super(dispatcher);
		this.index = index;
		this.posX = posX;
		this.posY = posY;
		this.handler = owner;
	}
	
	public Cursor2 getHandler(){
		return this.handler;
	}
	
	@Override
	public void dispatch() {
		super.dispatch();
		// An event built without a cursor is dispatched without being recorded.
		if(this.getHandler()!=null){
			this.getHandler().addEvent(this);
		}
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}
	
	public int getIndex(){
		return this.index;
	}
	
	/**
	 * 事件 id 即指针动作：0 按下，1 移动，2 抬起
	 */
	public int getId(){
		// Returns the same value as getIndex.
		return this.index;
	}
	
	/**
	 * Defaults to false until set; isFirst reports it.
	 */
	public void setPrimary(boolean primary){
		this.primary = primary;
	}
	
	public boolean isFirst(){
		return this.primary;
	}
	
	@Override
	public String toString(){
		return super.toString()+
		";  PosX: "+posX
		+" PosY: "+posY
		+" InputSource: "+getSource();
	}

}
