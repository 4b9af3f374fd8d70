package com.melterio.animation;

/**
 * Maps normalized time to an eased value.
 */
public interface Easing {
	/**
	 * @param k normalized time.
	 */
	float interpolate(float k);
}
