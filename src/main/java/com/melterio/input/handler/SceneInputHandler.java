package com.melterio.input.handler;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.event.PointerEvent;
import com.melterio.scene.MainScene;

/**
 * The Class SceneInputHandler.
 */
public class SceneInputHandler extends BaseInputHandler{

	/** The viewport. */
	private MainScene viewport;

	/** The renderer. */
	private XContext renderer;

	/**
	 * Instantiates a new scene input filter.
	 *
	 * @param renderer the renderer
	 * @param viewport the viewport
	 */
	public SceneInputHandler(XContext renderer, MainScene viewport){
		this.renderer = renderer;
		this.viewport = viewport;
	}

	@Override
	public void handleEvent(ConsumableEvent event){
		// Only pointer events are read here, and reading them has no effect; other events are
		// ignored.
		if (event instanceof PointerEvent){
			final PointerEvent pointerEvent = (PointerEvent) event;
			((PointerEvent) event).getHandler();
			new Vector4(pointerEvent.getPosX(), pointerEvent.getPosY());
			// This switch has no cases, so no pointer index is handled.
			switch (pointerEvent.getIndex()){
			default:
				break;
			}
		}
	}
}
