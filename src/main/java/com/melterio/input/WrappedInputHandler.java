/*
 * Input handler that registers a MotionEventDispatcher for its context during attachment.
 */
package com.melterio.input;

import com.melterio.callback.XContext;
import com.melterio.input.dispatch.InputDispatcher;
import com.melterio.input.dispatch.MotionEventDispatcher;

public class WrappedInputHandler extends InputHandler2 {
	private InputDispatcher touchHandler = null;
	private XContext xContext;

	public WrappedInputHandler(XContext context, boolean autoDependencies) {
		super(context, autoDependencies);
		this.xContext = context;
	}

	@Override
	protected void onAttach(XContext context) {
		super.onAttach(context);
		this.register(touchHandler = new MotionEventDispatcher(context));
	}
}
