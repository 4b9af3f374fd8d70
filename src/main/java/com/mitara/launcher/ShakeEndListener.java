/*
 * Lifecycle listener for the shake animator. It zeroes ShakeManager's angles on start, advances
 * the phase on every repeat, and undoes the accumulated rotation when the animator ends.
 */
package com.mitara.launcher;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.view.Rectangle;

class ShakeEndListener implements AnimatorListener {
	final ShakeManager manager;
	final Rectangle rectangle;

	ShakeEndListener(ShakeManager manager, Rectangle rectangle){
		this.manager = manager;
		this.rectangle = rectangle;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		manager.phase = 0;
		manager.appliedAngle = 0;
		manager.startAngle = 0;
		manager.endAngle = 0;
		manager.currentAngle = 0;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(rectangle.isAvailable()){
			// Rotates back by the net applied angle around the stored centre, then repositions
			// from that centre before clearing the shared state.
			rectangle.rotateZ(manager.center, -manager.appliedAngle);
			rectangle.setPositionByPoint(manager.center, 3);
			manager.phase = 0;
			manager.appliedAngle = 0;
			manager.startAngle = 0;
			manager.endAngle = 0;
			manager.currentAngle = 0;
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		// The next swing starts from the finished phase's target angle and corner, then the phase
		// wraps from 3 to 0; for example, after phase 1 (target 2), phase 2 swings toward -2.
		manager.startAngle = manager.getPhaseOffset();
		manager.computeCorner(manager.offset);
		manager.phase++;
		if(manager.phase>3)
			manager.phase = 0;
	}
}
