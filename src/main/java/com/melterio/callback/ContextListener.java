/*
 * Lifecycle and input hooks that XContext calls on its host, from creation and GL setup through
 * each frame to destruction.
 */
package com.melterio.callback;

import android.view.MotionEvent;

import com.melterio.input.event.ConsumableEvent;

public interface ContextListener {

	void updateScene();
    
	boolean onTouchEventX(MotionEvent evt);
	
	void onCreateFromContext(XContext context);

	void onInitFromContext();

	void onEndDrawFrame();
	
	void onSizeChangeFromContext(int width, int height);
	
	void onDestroyFromContext();

	boolean onFireInputEvent(ConsumableEvent event);

}
