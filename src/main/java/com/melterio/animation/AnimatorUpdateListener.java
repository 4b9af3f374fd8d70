package com.melterio.animation;

/**
 * Called on every frame of a PropertyAnimator after its values are computed.
 */
public interface AnimatorUpdateListener {
	/**
	 * getAnimatedValue and getAnimatedFraction already hold this frame's values here.
	 */
	void onAnimationUpdate(PropertyAnimator animation);
}
