/*
 * Delivers pinch phases to PressListener views: id 0 picks hits at the gesture's focus and calls
 * onPressed, id 1 calls onReleased and id 2 onCancelled on the same hit list. In each phase
 * listeners are tried from the top-most hit outward, and the loop stops at the first one that
 * returns true.
 */
package com.mitara.launcher.controller;

import com.melterio.input.gesture.GestureBase;
import com.melterio.input.gesture.TouchHandler;
import com.melterio.input.gesture.action.press.PressAction;
import com.melterio.input.gesture.recognizer.scale.ScaleRecognizer;
import com.melterio.graphics.Vector4;
import com.melterio.picking.HitResult;
import com.melterio.scene.MainScene;
import com.melterio.view.ViewNode;

import java.util.ArrayList;

/**
 * Routes pinch gestures to PressListener views picked at the pinch focus when the gesture
 * begins.
 */
class ScaleHandler extends ScaleRecognizer implements TouchHandler {

	final GestureCoordinator owner;
	Vector4 lastPoint = null;
	/**
	 * Set at each begin and kept afterwards; release and cancel reuse it until the next begin
	 * replaces it.
	 */
	private ArrayList<HitResult> hitList = null;
	MainScene scene = null;

	public ScaleHandler(final GestureCoordinator owner, MainScene scene) {
		super(scene);
		this.owner = owner;
		this.scene = scene;
		lastPoint = new Vector4(0, 0, 0);
	}

	public boolean attach() {
		// Requires owner.rootView to be set, since it is used below without a check.
		detach();
		owner.rootView.touchDelegate().addTouchHandler(this);
		owner.rootView.touchDelegate().registerTouchHandler(ScaleHandler.class, this);
		return true;
	}

	public boolean detach() {
		if (owner.rootView != null) {
			owner.rootView.touchDelegate().removeTouchHandler(this);
			owner.rootView.touchDelegate().unregisterTouchHandler(ScaleHandler.class, this);
		}
		return true;
	}

	@Override
	public boolean onGestureEvent(GestureBase touch) {
		PressAction subEvent = (PressAction) touch;

		boolean result = false;
		switch (subEvent.getId()) {
		case 0:
			// The focus point, not a touch point, decides which views receive the pinch.
			hitList = owner.findHits(owner.rootView, subEvent.getFocus(), null);
			hitList = owner.filterHits(hitList, owner.rootView);
			result = false;
			for (int i = 0; i < hitList.size() && !result; i++) {
				ViewNode obj = (ViewNode) hitList.get(i).getTarget();
				if (obj instanceof PressListener) {
					PressListener li = (PressListener) obj;
					if (obj.isAvailable()) {
						result = li.onPressed(subEvent);
					}
				}
			}
			break;
		case 1:
			// Release and cancel do nothing when no begin event has produced hits, or when the
			// begin found none.
			if (hitList != null && !hitList.isEmpty()) {
				result = false;
				for (int i = 0; i < hitList.size() && !result; i++) {
					ViewNode obj = (ViewNode) hitList.get(i).getTarget();
					if (obj instanceof PressListener) {
						PressListener li = (PressListener) obj;
						if (obj.isAvailable()) {
							result = li.onReleased(subEvent);
						}
					}
				}
			}
			break;
		case 2:
			if (hitList != null && !hitList.isEmpty()) {
				result = false;
				for (int i = 0; i < hitList.size() && !result; i++) {
					ViewNode obj = (ViewNode) hitList.get(i).getTarget();
					if (obj instanceof PressListener) {
						PressListener li = (PressListener) obj;
						if (obj.isAvailable()) {
							result = li.onCancelled(subEvent);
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
