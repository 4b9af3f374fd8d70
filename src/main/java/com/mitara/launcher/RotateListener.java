/*
 * Per-frame update for the shake: it turns the rectangle toward the current phase's angle and
 * moves its centre toward that phase's corner, using ShakeManager's shared fields.
 */
package com.mitara.launcher;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

class RotateListener implements AnimatorUpdateListener {
	final ShakeManager manager;
	final Rectangle rectangle;

	RotateListener(ShakeManager manager, Rectangle rectangle){
		this.manager = manager;
		this.rectangle = rectangle;
	}

	@Override
	public void onAnimationUpdate(PropertyAnimator animation) {
		if(rectangle.isAvailable()){
			float currentFraction = animation.getAnimatedFraction();
			manager.endAngle =  manager.getPhaseOffset();
			// Interpolates the angle; for example, start 2, target -2 and fraction 0.25 give 1.
			// The rotation then applies only the change since the last frame, tracked in
			// appliedAngle.
			manager.currentAngle = manager.startAngle + (manager.endAngle - manager.startAngle) * currentFraction;
			Vector4 center = rectangle.getCenter();
			rectangle.rotateZ(center, manager.currentAngle-manager.appliedAngle);
			manager.appliedAngle = manager.currentAngle;
			manager.computeCorner(manager.cornerPoint);
			// The position blends from the previous corner (offset) to the new one by the
			// fraction, and the rectangle is then moved from its current centre to that point.
			manager.cornerPoint.subtract(manager.offset).scale(currentFraction).add(manager.offset);
			rectangle.translate(manager.cornerPoint.subtract(center));
		}
	}
}
