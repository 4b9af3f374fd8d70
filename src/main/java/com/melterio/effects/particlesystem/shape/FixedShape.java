/*
 * A shape that yields the same stored point every time: the default vector, or the point given to
 * the constructor. copy gives the clone its own point.
 */
package com.melterio.effects.particlesystem.shape;

import com.melterio.graphics.Vector4;

public class FixedShape implements ShapeGenerator {
	private Vector4 point = new Vector4();

	public FixedShape() {

	}

	public FixedShape(Vector4 point) {
		if (point != null) {
			// A null point is ignored, which leaves the default vector in place.
			this.point.set(point);
		}
	}

	@Override
	public ShapeGenerator copy() {
		try {
			FixedShape clone = (FixedShape) super.clone();
			clone.point = point.copy();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();// we support clone
		}
	}

	@Override
	public void generate(Vector4 out) {
		out.set(point);
	}

}
