/*
 * Single-method callback that receives the Request when it completes.
 */
package com.mitara.launcher;

public interface RequestCallback {
	
	public void onComplete(Request request);

}
