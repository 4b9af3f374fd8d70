package com.melterio.math;

/**
 * 一次拾取：屏幕坐标及由其投出的世界空间射线
 */
public class PickRay {

	private final float x;
	private final float y;
	private final LerpFunction ray;

	public PickRay(float x, float y, LerpFunction ray) {
		this.x = x;
		this.y = y;
		this.ray = ray;
	}

	public LerpFunction getRay() {
		return ray;
	}
}
