/*
 * On each update, divides the animated value by 50 to get a rotation step and applies it to the
 * owner's view, cancelling the animation once the view is no longer available.
 */
package com.melterio.animation;

import com.melterio.graphics.Vector4;

class RotationUpdateListener implements AnimatorUpdateListener {
	final Vector4 startValue, endValue;
	final RotationAnimatable owner;
	RotationUpdateListener(RotationAnimatable owner, Vector4 startValue, Vector4 endValue) {
		this.owner = owner;
		this.startValue = startValue;
		this.endValue = endValue;
	}
	@Override
	public void onAnimationUpdate(PropertyAnimator animation) {
		float k = ((Float) animation.getAnimatedValue()).floatValue();
		k /= 50;
		if (!this.owner.view.isAvailable()) {
			// Stop once the view is no longer available
			animation.cancel();
		} else {
			this.owner.applyRotation(this.owner.view, this.startValue, this.endValue, k);
		}
	}
}
