package com.melterio.input.adapter;

/**
 * the action can be a suspend able task {@link #isSuspended()},
 * the action must be readied {@link #isReady()}。
 * 
 * 
 */
public interface Suspendable {

	public boolean isSuspended();

	/**
	 * reset or re-excuting the action stat {@link #isReady}
	 */
	public void reset();

	/**
	 * is ready to pend subTask
	 * 
	 * @return
	 */
	public boolean isReady();
}
