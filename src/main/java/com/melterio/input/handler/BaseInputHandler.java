package com.melterio.input.handler;

import com.melterio.input.InputHandler;
import com.melterio.input.dispatch.InputFilter;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.gesture.GestureType;

import java.util.ArrayList;

/**
 * Base for handlers that take part in dispatch as filters and pass events on to registered
 * listeners.
 */
public abstract class BaseInputHandler implements GestureType, InputFilter{

	/** The is enabled. */
	private boolean enabled = false;

	/** The listeners. */
	private ArrayList<InputHandler> listeners;

	/**
	 * Instantiates a new base input filter.
	 */
	public BaseInputHandler(){
		listeners = new ArrayList<InputHandler>();
	}

	@Override
	public final boolean consume(ConsumableEvent event){
		// Every event is reported as consumed, whatever handleEvent does with it.
		handleEvent(event);
		return true;
	}

	/**
	 * Handle event.
	 *
	 * @param event the event
	 */
	public abstract void handleEvent(ConsumableEvent event);

	@Override
	public boolean isEnabled(){
		return enabled;
	}

	/**
	 * Sets the enabled.
	 *
	 * @param enabled the new enabled
	 */
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	/**
	 * Adds the listener.
	 *
	 * @param listener the listener
	 */
	public synchronized void addListener(InputHandler listener){
		// The same listener is added only once, so it is never notified twice for one event.
		if (!listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	/**
	 * Notify listeners.
	 *
	 * @param event the event
	 */
	protected void notifyListeners(ConsumableEvent event){
		// Listeners are read without the lock that addListener holds, so adding a listener during
		// notification can break this loop.
		for (InputHandler listener : listeners){
			listener.handleInput(event);
		}
	}
}
