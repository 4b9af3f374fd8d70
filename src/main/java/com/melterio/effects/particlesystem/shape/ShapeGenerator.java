/*
 * Source of spawn positions, written into a vector the caller supplies, with copy for making
 * duplicates.
 */
package com.melterio.effects.particlesystem.shape;

import com.melterio.graphics.Vector4;

public interface ShapeGenerator extends Cloneable {
	void generate(Vector4 out);

	ShapeGenerator copy();
}
