/*
 * Yields points offset from an origin by random fractions of a range vector, which is computed
 * once at construction from the origin and an end point. Each axis is drawn separately.
 */
package com.melterio.effects.particlesystem.shape;

import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Vector4;

public class RandomOffsetShape implements ShapeGenerator {
	private Vector4 origin;
	private Vector4 range;

	public RandomOffsetShape() {
	}

	public RandomOffsetShape(Vector4 origin, Vector4 end) {
		// Both points are required, because the no-argument constructor leaves origin and range
		// null, and generate and copy dereference them.
		if (origin == null || end == null) {
			throw new NullPointerException();
		}
		// The origin is kept by reference, so later changes to the caller's vector move the shape,
		// while range is fixed at construction.
		this.origin = origin;
		range = new Vector4();
		range.set(end);
		range.subtractSwapped(origin);
	}

	@Override
	public void generate(Vector4 out) {
		// offset the origin by a random fraction of the range
		out.x = origin.x + (range.x * MathUtils.nextFloat());
		// Each axis draws its own random value, so the points fill a box rather than a line.
		out.y = origin.y + (range.y * MathUtils.nextFloat());
		out.z = origin.z + (range.z * MathUtils.nextFloat());
	}

	@Override
	public ShapeGenerator copy() {
		try {
			RandomOffsetShape clone = (RandomOffsetShape) super.clone();
			clone.origin = origin.copy();
			clone.range = range.copy();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();// we support clone
		}
	}
}
