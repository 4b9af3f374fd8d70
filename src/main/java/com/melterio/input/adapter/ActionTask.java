package com.melterio.input.adapter;

/**
 * 
 * <p>
 * Represents a Runnable task that will be invoked till
 * finished.
 * </p>
 * 
 * 
 */
public interface ActionTask {


	/**
	 * Execute task
	 */
	public void processAction();
	
	/**
	 * Whether processAction may be invoked now.
	 */
	public boolean readyToRun();
	
	public boolean isLoop();
	
}
