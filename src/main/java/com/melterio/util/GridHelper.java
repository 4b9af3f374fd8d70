package com.melterio.util;

/**
 * Depth steps for stacking a panel's children: each layer sits unit further towards the viewer, so
 * overlapping rectangles draw in order without fighting for the same depth.
 */
public class GridHelper {
	private final float unit;

	public GridHelper(float unit) {
		this.unit = unit;
	}

	/** The depth of the given layer above the parent's plane. */
	public float getPosition(int layer) {
		// Layer 0 lies on the parent's plane; with unit 0.01, layer 3 sits at 0.03.
		return unit * layer;
	}
}
