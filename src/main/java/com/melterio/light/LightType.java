package com.melterio.light;

/**
 * List the light types for this GL rendering system.
 */
public enum LightType {
	/**
	 * Each type carries a float code: 0 for directional, 1 for positional.
	 */
	DIRECTIONAL(0f), POSITIONAL(1f);

	private final float code;

	private LightType(float c) {
		this.code = c;
	}
}
