package com.melterio.util;

/**
 * Holds arrays of offsets and weights for a blur pass.
 */
public class BlurOffsets {
	/** An X offset for every sample slot. */
	public float[] offsetsX;
	
	/** A Y offset for every sample slot. */
	public float[] offsetsY;
	
	/** A weight for every sample slot. */
	public float[] weights;
}
