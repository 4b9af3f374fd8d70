package com.melterio.animation;

/**
 * A value at a given fraction (0..1) of an animation.
 */
public class Keyframe {
	final float fraction;
	final float value;

	/**
	 * calculateValue expects a holder's keyframes in ascending fraction order; nothing here sorts
	 * them.
	 */
	Keyframe(float fraction, float value) {
		this.fraction = fraction;
		this.value = value;
	}

	public static Keyframe ofFloat(float fraction, float value) {
		return new Keyframe(fraction, value);
	}
}
