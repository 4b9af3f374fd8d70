/*
 * Update listener that copies each animated integer value into the owning blur effect's current
 * frame and requests a redraw.
 */
package com.melterio.launcher.launcher;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;

class ValueChangeListener implements AnimatorUpdateListener{
	final GaussianBlurEffect owner;
	ValueChangeListener(GaussianBlurEffect owner){
		this.owner=owner;
	}
		@Override
		public void onAnimationUpdate(PropertyAnimator animator) {
			// The animator must produce Integer values, or this cast throws ClassCastException.
			owner.currentFrame=(Integer) animator.getAnimatedValue();
			owner.view.getContext().requestRender();
		}
	
}
