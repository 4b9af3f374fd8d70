/*
 * Callback XContext invokes per frame with the wall-clock frame time.
 */
package com.melterio.callback;

public interface FrameListener {

	void onFrame(long time);

}
