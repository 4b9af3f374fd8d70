/*
 * Dispatches each input event to the registered Gesture handlers that accept it and that the
 * render node's touch delegate allows. handleInput makes two passes over the same list: every
 * eligible handler gets preHandle first, then each one gets handle. The list is sorted once by
 * descending depth before the first dispatch, and addGesture re-sorts it by reversed natural
 * order.
 */
package com.melterio.input;

import com.melterio.input.event.ConsumableEvent;
import com.melterio.input.gesture.core.Gesture;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GestureBus implements InputHandler {

	
	private ArrayList<Gesture> handlers;
	private RenderNode renderNode;
	/**
	 * Starts true and is only cleared, so the depth sort runs on the first handleInput only.
	 */
	private boolean needsSort = true;

	public GestureBus(RenderNode node) {
		this.renderNode = node;
		handlers = new ArrayList<Gesture>(5);
	}

	public boolean handleInput(ConsumableEvent event) {
		boolean consumed = false;
		int count = handlers.size();

		if (needsSort) {
			sortHandlers(handlers);
			needsSort = false;
		}

		// count is read before the loops, so both passes cover the same handlers even if the list
		// changes meanwhile.
		for (int i = 0; i < count; i++) {
			Gesture handler = handlers.get(i);
			if (handler.canHandle(event)
					&& renderNode.touchDelegate().allows(handler.getClass())) {
				handler.preHandle(event);
			}
		}

		// canHandle and the delegate check are evaluated again here, so the event is reported
		// consumed if any handler passes them in this pass.
		for (int i = 0; i < count; i++) {
			Gesture handler = handlers.get(i);
			if (handler.canHandle(event)
					&& renderNode.touchDelegate().allows(handler.getClass())) {
				consumed = true;

				// Give the handler a chance to act on this input.
				handler.handle(event);
			}
		}

		return consumed;
	}

	private static final Comparator<Gesture> depthComparator = new ZOrderComparator();
	
	private void sortHandlers(ArrayList<Gesture> handlers) {
		Collections.sort(handlers,depthComparator);
		
	}

	public synchronized void addGesture(Gesture handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
			// Sorts with reversed natural ordering, which relies on Gesture instances being
			// Comparable.
			Collections.sort(handlers, Collections.reverseOrder());
			handler.setTouchDelegate(renderNode.touchDelegate());
		}
	}

	public synchronized void removeGesture(Gesture handler) {
		if (handlers.contains(handler)) {
			handlers.remove(handler);
		}
	}

	public Gesture[] getHandlers() {
		return handlers.toArray(new Gesture[handlers.size()]);
	}
}
