package com.melterio.math;

import com.melterio.graphics.Vector4;
import com.melterio.util.Matrix2;

/**
 * 射线（直线）：经过 origin 与 target 两点，p(t) = origin + t * (target - origin)。
 * t >= 0 的部分即从 origin 射向 target 的射线。
 */
public class LerpFunction {

	private final Vector4 origin;
	private final Vector4 target;

	public LerpFunction(Vector4 origin, Vector4 target) {
		this.origin = new Vector4(origin.x, origin.y, origin.z);
		this.target = new Vector4(target.x, target.y, target.z);
	}

	public Vector4 getOrigin() {
		return origin;
	}

	/**
	 * 方向向量 target - origin（未归一化）
	 */
	public Vector4 getDirection() {
		return target.minus(origin);
	}

	/**
	 * 参数 t 处的点
	 */
	public Vector4 pointAt(float t) {
		Vector4 d = getDirection();
		return new Vector4(origin.x + d.x * t, origin.y + d.y * t, origin.z + d.z * t);
	}

	/**
	 * 用矩阵变换两点，得到新的射线（例如用节点的全局逆矩阵变到节点局部空间）
	 */
	public static LerpFunction transform(LerpFunction ray, Matrix2 m) {
		Vector4 o = ray.origin.copy();
		Vector4 t = ray.target.copy();
		m.transform(o);
		m.transform(t);
		return new LerpFunction(o, t);
	}
}
