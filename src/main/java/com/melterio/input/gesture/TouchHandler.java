package com.melterio.input.gesture;

/**
 * 手势监听器：接收按来源类型分发的手势事件。
 */
public interface TouchHandler {

	/**
	 * @return 是否处理了该手势
	 */
	boolean onGestureEvent(GestureBase event);
}
