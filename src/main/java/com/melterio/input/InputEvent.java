/*
 * Carries a source object, a payload, a consumed flag and a creation time for one input event;
 * consumed starts false and the payload starts null.
 */
package com.melterio.input;

/**
 * InputEvent stores data about an input event.
 */
public class InputEvent {

	private Object target;
	private boolean consumed;
	private long timestamp;
	private Object userData = null;

	public InputEvent(Object target) {
		this.target = target;
		// Wall-clock milliseconds taken when the event object is built.
		this.timestamp = System.currentTimeMillis();
		this.consumed = false;
	}

	public Object getSource() {
		return target;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public Object getPayload() {
		return userData;
	}

	public void setPayload(Object userData) {
		this.userData = userData;
	}

	public boolean isConsumed() {
		return consumed;
	}

	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}
}
