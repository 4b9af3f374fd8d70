package com.melterio.animation;

/**
 * Constant speed: the eased value is the time itself.
 */
public class LinearInterpolator implements Easing {
	@Override
	public float interpolate(float t){
		// PropertyAnimator.setInterpolator(null) falls back to this.
		return t;
	}
}
