package com.melterio.input.dispatch;

import com.melterio.input.event.ConsumableEvent;

/**
 * The Input filters when plugged-in do the sole job of traversing through the event stream on the event-queue
 * and pick out whatever event they are interested in and consume them.
 */
public interface InputFilter{


	/**
	 * Checks if is enabled.
	 *
	 * @return true, if is enabled
	 */
	boolean isEnabled();

	/**
	 * The core business of the filter.
	 *
	 * @param event the event
	 * @return true, if successful
	 */
	boolean consume(ConsumableEvent event);

}
