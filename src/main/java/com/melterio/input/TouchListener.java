/*
 * Callback for raw Android MotionEvent objects that returns a boolean result.
 */
package com.melterio.input;

import android.view.MotionEvent;

public interface TouchListener {
	public boolean handleMotion(MotionEvent motionEvent);

}
