/*
 * Picks hits at the touch-down point and reuses them for the up and click phases of the same tap.
 * A down replaces both the stored point and the hit list, and the up and click phases pass that
 * stored down point to listeners rather than their own event's position. Listeners are tried from
 * the top-most hit outward until one returns true.
 */
package com.mitara.launcher.controller;

import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.TouchHandler;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.input.gesture.tap.TapRecognizer;
import com.melterio.graphics.Vector4;
import com.melterio.picking.HitResult;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

/**
 * Routes tap phases 3, 4 and 5 to touch down, touch up and click on TouchListener views.
 */
class TapHandler extends TapRecognizer implements TouchHandler {

	final GestureCoordinator owner;
	/**
	 * Before any down this is the zero vector made in the constructor; each down replaces it with
	 * the event's point.
	 */
	Vector4 downPoint2 = null;
	private ArrayList<HitResult> hitList = null;

	public TapHandler(final GestureCoordinator owner) {
		// Requires owner.rootView to be set when the handler is built, since its scene is read
		// here.
		super(owner.rootView.getScene());
		this.owner = owner;
		downPoint2 = new Vector4(0, 0, 0);
	}

	public boolean attach() {
		detach();
		// Registration is skipped while the delegate is disabled, and the handler stays
		// unregistered until attach is called again.
		if (owner.rootView == null || !owner.rootView.touchDelegate().isEnabled())
			return false;

		owner.rootView.touchDelegate().addTouchHandler(this);
		owner.rootView.touchDelegate().registerTouchHandler(TapHandler.class, this);
		return true;
	}

	public boolean detach() {
		// A missing root or delegate counts as already detached.
		if (owner.rootView == null || owner.rootView.touchDelegate() == null)
			return true;
		owner.rootView.touchDelegate().removeTouchHandler(this);
		owner.rootView.touchDelegate().unregisterTouchHandler(TapHandler.class, this);
		return true;
	}

	@Override
	public boolean onGestureEvent(GestureBase touch) {
		TapAction subEvent = (TapAction) touch;
		boolean result = false;
		switch (subEvent.getPhase()) {
		case 3:
			downPoint2 = subEvent.getPoint();
			hitList = owner.findHits(owner.rootView, downPoint2, null);
			hitList = owner.filterHits(hitList, owner.rootView);
			result = false;
			for (int i = 0; i < hitList.size() && !result; i++) {
				ViewNode obj = (ViewNode) hitList.get(i).getTarget();
				if (obj instanceof TouchListener) {
					TouchListener li = (TouchListener) obj;
					if (obj.isAvailable()) {
						result = li.onTouchDown(subEvent, downPoint2);
					}
				}
			}
			break;
		case 4:
			// An up with no earlier down finds hitList null and does nothing; after a down that
			// hit nothing the list is empty and nothing is called either.
			if (hitList != null) {
				if (!hitList.isEmpty()) {
					result = false;
					for (int i = 0; i < hitList.size() && !result; i++) {
						ViewNode obj = (ViewNode) hitList.get(i).getTarget();
						if (obj instanceof TouchListener) {
							TouchListener li = (TouchListener) obj;
							if (obj.isAvailable()) {
								result = li.onTouchUp(subEvent, downPoint2);
							}
						}
					}
				}
			}
			break;
		case 5:
			if (hitList != null) {
				if (!hitList.isEmpty()) {
					result = false;
					for (int i = 0; i < hitList.size() && !result; i++) {
						ViewNode obj = (ViewNode) hitList.get(i).getTarget();
						if (obj instanceof TouchListener) {
							TouchListener li = (TouchListener) obj;
							if (obj.isAvailable()) {
								result = li.onClick(subEvent, downPoint2);
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}

		// Always returns false, whatever the listeners returned.
		return false;
	}

}
