package com.melterio.util;

/**
 * A helper class to provide texture offsets and weights for a blur pass.
 */
public class BlurKernel {
	/**
	 * Weights for distances 0 to 4; the center plus both sides of each distance add up to about 1.
	 */
	private final static float[] weights = new float[] { 
		0.2204586F, 
		0.18998586F, 
		0.12159169F,
		0.057792958F,
		0.020400198F
	};
	
	/**
	 * Computes a new kernel for the given texture dimensions.
	 */
	public static BlurOffsets computeBlurOffsets(float textureWidth, float textureHeight) {
		BlurOffsets offsets = new BlurOffsets();
		
		float dx = 1.0f / textureWidth;
		float dy = 1.0f / textureHeight;
		// 68 slots of 4 values each; only 9 slots, the first 36 values, are filled, and within
		// each slot only the first two offsets and the first weight are set.
		offsets.offsetsX = new float[68];
		offsets.offsetsY = new float[68];
		offsets.weights = new float[68];
		
		int i = 0;
		for (int o = -4; o <= 4; ++o) {
			// Slot 0 is offset -4, the center is slot 4; x and y offsets are kept in separate
			// components of the slot.
			offsets.offsetsX[i * 4 + 0] = o * dx;
			offsets.offsetsX[i * 4 + 1] = 0.0f;
			offsets.offsetsY[i * 4 + 0] = 0.0f;
			offsets.offsetsY[i * 4 + 1] = o * dy;
			offsets.weights[i * 4 + 0] = weights[Math.abs(o)];		
			++i;
		}
		
		return offsets;
	}
}
