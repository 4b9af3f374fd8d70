/*
 * Delivers scroll phases to ScrollListener views and remembers the hits for each pointer
 * separately. On id 0 it picks hits at the scroll's start point and stores them under the pointer
 * id; id 1 calls onScroll and ids 2 and 3 call onScrollEnd on that pointer's stored list, after
 * which the entry is removed. The event's delta is handed to every callback as the velocity
 * argument.
 */
package com.mitara.launcher.controller;

import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.TouchHandler;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.input.gesture.recognizer.scroll.ScrollRecognizer;
import com.melterio.graphics.Vector4;
import com.melterio.picking.HitResult;
import com.melterio.scene.MainScene;
import com.melterio.view.ViewNode;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes scroll gestures to ScrollListener views, keeping a separate hit list for each pointer
 * id.
 */
class ScrollHandler extends ScrollRecognizer implements TouchHandler {

	final GestureCoordinator owner;
	/**
	 * Created on the first begin and dropped by detach; keyed by pointer id, so two fingers
	 * scrolling at once each keep their own target views.
	 */
	private ConcurrentHashMap<Long, ArrayList<HitResult>> pendingHits = null;

	ScrollHandler(final GestureCoordinator owner, MainScene scene) {
		super(scene);
		this.owner = owner;
	}

	public boolean attach() {
		detach();
		boolean result = false;
		// Registers only when the root view is touchable; otherwise attach returns false.
		if (owner.rootView.getTouchable() == false) {
			result = false;
		} else {
			owner.rootView.touchDelegate().addTouchHandler(this);
			owner.rootView.touchDelegate().registerTouchHandler(
					ScrollHandler.class, this);
			result = true;
		}
		return result;
	}

	public boolean detach() {
		if (owner.rootView != null) {
			owner.rootView.touchDelegate().removeTouchHandler(
					this);
			owner.rootView.touchDelegate().unregisterTouchHandler(
					ScrollHandler.class, this);
			// Dropping the map discards the hits of any scroll still in progress, so its later
			// move and end events find nothing.
			if (pendingHits != null) {
				pendingHits.clear();
				pendingHits = null;
			}
		}
		return true;
	}

	@Override
	public boolean onGestureEvent(GestureBase touch) {
		ScrollAction subEvent = (ScrollAction) touch;
		if (owner.rootView != null) {
			ArrayList<HitResult> hits = null;
			Vector4 velocity = subEvent.getDelta();
			boolean result = false;
			switch (subEvent.getId()) {
			case 0:
				hits = owner.findHits(owner.rootView, subEvent.getStartPoint(), null);
				hits = owner.filterHits(hits, owner.rootView);
				if (pendingHits == null) {
					pendingHits = new ConcurrentHashMap<Long, ArrayList<HitResult>>();
				}
				// A new begin for a pointer id already in the map replaces that pointer's earlier
				// hits.
				pendingHits.put(subEvent.getPointer().getId(), hits);
				result = false;
				for (int i = 0; i < hits.size() && !result; i++) {
					ViewNode obj = (ViewNode) hits.get(i).getTarget();
					if (obj instanceof ScrollListener) {
						ScrollListener li = (ScrollListener) obj;
						if (obj.isAvailable()) {
							result = li.onScrollBegin(subEvent, velocity);
						}
					}
				}
				break;
			case 1:
				// If no begin event created the map, no hits are found.
				hits = pendingHits != null ? pendingHits.get(subEvent.getPointer().getId()) : null;
				if (hits != null) {
					result = false;
					for (int i = 0; i < hits.size() && !result; i++) {
						ViewNode obj = (ViewNode) hits.get(i).getTarget();
						if (obj instanceof ScrollListener) {
							ScrollListener li = (ScrollListener) obj;
							if (obj.isAvailable()) {
								result = li.onScroll(subEvent, velocity);
							}
						}
					}
				}
				break;
			case 2:
			case 3:
				hits = pendingHits != null ? pendingHits.get(subEvent.getPointer().getId()) : null;

				if (hits != null) {
					result = false;
					for (int i = 0; i < hits.size() && !result; i++) {
						ViewNode obj = (ViewNode) hits.get(i).getTarget();
						if (obj instanceof ScrollListener) {
							ScrollListener li = (ScrollListener) obj;
							if (obj.isAvailable()) {
								result = li.onScrollEnd(subEvent, velocity);
							}
						}
					}
					// Removing the entry ends tracking for that pointer; a move arriving
					// afterwards with the same id finds no hits.
					pendingHits.remove(subEvent.getPointer().getId());
				}
				break;
			default:
				break;
			}
		}
		// Always returns false, whatever the listeners returned.
		return false;
	}

}
