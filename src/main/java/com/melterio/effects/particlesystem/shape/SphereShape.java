/*
 * Yields random points inside a sphere with a given centre and radius. It draws points from the
 * sphere's bounding cube and retries until a point falls within the radius.
 */
package com.melterio.effects.particlesystem.shape;

import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Vector4;

public class SphereShape implements ShapeGenerator {
	private Vector4 center;
	private float radius;

	public SphereShape() {
	}

	public SphereShape(Vector4 center, float radius) {
		if (center == null) {
			throw new NullPointerException();
		}
		// A radius of 0 or less is rejected, so the loop always has inside points to land on.
		if (radius <= 0) {
			throw new IllegalArgumentException("Radius must be greater than 0");
		}

		// The centre is kept by reference; copy gives the clone its own centre, and the radius is
		// a primitive copied by clone.
		this.center = center;
		this.radius = radius;
	}

	@Override
	public ShapeGenerator copy() {
		try {
			SphereShape clone = (SphereShape) super.clone();
			clone.center = center.copy();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();// we support clone
		}
	}

	@Override
	public void generate(Vector4 out) {
		// rejection sampling inside the bounding cube around the center
		do {
			// The expression nextFloat() * 2 - 1 maps a random 0.75 to 0.5, so with radius 2 this
			// axis is offset by 1.
			out.x = center.x + (MathUtils.nextFloat() * 2 - 1) * radius;
			out.y = center.y + (MathUtils.nextFloat() * 2 - 1) * radius;
			out.z = center.z + (MathUtils.nextFloat() * 2 - 1) * radius;
		} while (out.distance(center) > radius);
	}
}
