package com.melterio.math;

import com.melterio.graphics.Vector4;

/**
 * 直线与平面求交、角点包围盒。
 */
public class GeometryUtil2 {

	private static final float EPSILON = 1e-6f;

	/**
	 * 求直线 line 与经过 point、法线为 normal 的平面的交点；t 不限正负。
	 * 直线与平面平行时返回 null。
	 */
	public static Vector4 solveAlongAxis(LerpFunction line, Vector4 normal, Vector4 point) {
		float t = solve(line, normal, point.x, point.y, point.z);
		return Float.isNaN(t) ? null : line.pointAt(t);
	}

	/**
	 * 射线与平面求交，平面经过 plane[0..2]、法线为 normal。交点在射线起点之后才算命中。
	 */
	public static Vector4 intersectPlane(LerpFunction ray, Vector4 normal, float[] plane) {
		float t = solve(ray, normal, plane[0], plane[1], plane[2]);
		if (Float.isNaN(t) || t < 0f) {
			return null;
		}
		return ray.pointAt(t);
	}

	private static float solve(LerpFunction line, Vector4 normal, float px, float py, float pz) {
		Vector4 o = line.getOrigin();
		Vector4 d = line.getDirection();
		float denom = d.x * normal.x + d.y * normal.y + d.z * normal.z;
		if (Math.abs(denom) < EPSILON) {
			return Float.NaN;
		}
		return ((px - o.x) * normal.x + (py - o.y) * normal.y + (pz - o.z) * normal.z) / denom;
	}

	/**
	 * 角点在 xy 平面上的包围盒 {left, top, right, bottom}，top 为最小 y、bottom 为最大 y。
	 */
	public static float[] getBounds(Vector4[] corners) {
		float l = Float.MAX_VALUE, t = Float.MAX_VALUE;
		float r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
		for (Vector4 c : corners) {
			l = Math.min(l, c.x);
			r = Math.max(r, c.x);
			t = Math.min(t, c.y);
			b = Math.max(b, c.y);
		}
		return new float[] { l, t, r, b };
	}
}
