/*
 * Eases t along half a cosine wave: 0 gives 0, 0.5 gives 0.5, 1 gives 1.
 */
package com.melterio.animation;

/**
 * Cosine ease-in-out over [0, 1].
 */
public class CosineEase implements Easing {
	@Override
	public float interpolate(float t){
		return (float) (Math.cos((Math.PI * (1 + t))) * 0.5f) + 0.5f;
	}
}
