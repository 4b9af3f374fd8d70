/*
 * Tracks input dispatchers and which scene each BaseInputHandler belongs to, and keeps every bound
 * handler attached as a filter to every registered dispatcher. Registering a dispatcher attaches
 * all handlers bound so far, and binding a handler attaches it to all dispatchers registered so
 * far, so the order of register and bind calls does not matter. enableFor and disableFor toggle
 * all handlers bound to one scene.
 */
package com.melterio.input;

import com.melterio.callback.XContext;
import com.melterio.input.dispatch.InputDispatcher;
import com.melterio.input.handler.BaseInputHandler;
import com.melterio.scene.MainScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputHandler2 { 

	private List<InputDispatcher> touchHandlers = new ArrayList<InputDispatcher>();
	private Map<BaseInputHandler, MainScene> nodeScenes = new HashMap<BaseInputHandler, MainScene>();
	protected XContext context;
	
	public InputHandler2(XContext context, boolean autoDepend) {
		this.context = context;
		// onAttach runs from this constructor, before any subclass field initializers, so
		// overrides must use the context argument.
		if (autoDepend) {
			onAttach(this.context);
		}
	}

	
	public void reset() { 
	}

	protected void onAttach(XContext context) {

	}

	public void register(InputDispatcher handler) {
		if (!touchHandlers.contains(handler)) {
			touchHandlers.add(handler);

			// Attaches the handlers already bound, then calls onAttach on the dispatcher.
			for (BaseInputHandler filter : nodeScenes.keySet()) {
				ensureAttached(handler, filter);
			}

			handler.onAttach();
		}
	}

	public InputDispatcher[] getHandlers() {
		return touchHandlers.toArray(new InputDispatcher[touchHandlers.size()]);
	}
	
	/**
	 * 把对应的handler绑定到对应的scene，并只在非当前scene时启用
	 */
	public void bind(MainScene scene, BaseInputHandler gestureHandler) {
		if (scene.equals(context.getScene())) {
			gestureHandler.setEnabled(false);
		} else {
			gestureHandler.setEnabled(true);
		}

		// Re-binding a handler replaces its scene, since the map holds one scene per handler.
		nodeScenes.put(gestureHandler, scene);

		for (InputDispatcher handler : touchHandlers) {
			ensureAttached(handler, gestureHandler);
		}
	}

	/**
	 * 若dispatcher尚未包含该handler，则把它加为filter
	 */
	private void ensureAttached(InputDispatcher handler,
			BaseInputHandler gestureHandler) {
		// The membership test uses equals over the dispatcher's current filters, so a handler is
		// added at most once per dispatcher through this path.
		if (!Arrays.asList(handler.getFilters()).contains(gestureHandler)) {
			handler.addFilter(gestureHandler);
		}
	}

	public void disableFor(MainScene scene) {
		for (BaseInputHandler handler : nodeScenes.keySet()) {
			// Scenes stored here are never null, because bind calls equals on its scene before
			// storing it.
			if (nodeScenes.get(handler).equals(scene)) {
				handler.setEnabled(false);
			}
		}
	}

	public void enableFor(MainScene scene) {
		for (BaseInputHandler handler : nodeScenes.keySet()) {
			if (nodeScenes.get(handler).equals(scene)) {
				handler.setEnabled(true);
			}
		}
	}
	
	public InputDispatcher primary() {
		// Returns the first registered dispatcher and throws ArrayIndexOutOfBoundsException when
		// none is registered.
		return getHandlers()[0];
	}
}
