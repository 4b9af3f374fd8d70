/*
 * Native-backed hit-test shape: intersects a LerpFunction, exposes a normal, needs explicit
 * disposal.
 */
package com.melterio.bounds;

import com.melterio.graphics.Vector4;
import com.melterio.math.LerpFunction;

public interface Bounds {
	Vector4 intersect(LerpFunction lerpFunction);

	int getHandle();

	Vector4 getNormal();
	
	void dispose();
}
