package com.melterio.animation;

/**
 * Starts fast and slows down; a larger factor slows down more.
 */
public class DecelerateInterpolator implements Easing {
	private final float factor;

	public DecelerateInterpolator(float factor) {
		this.factor = factor;
	}

	@Override
	public float interpolate(float t){
		// Factor 1 skips Math.pow; t = 0.5 gives 1 - 0.25 = 0.75.
		if (factor == 1.0f) {
			return 1.0f - (1.0f - t) * (1.0f - t);
		}
		return (float) (1.0f - Math.pow((1.0f - t), 2 * factor));
	}
}
