/*
 * A mutable 4x4 matrix kept in column-major order, built on android.opengl.Matrix for translation,
 * copying, inversion and point transforms. getRotation and getLossyScale read the same three
 * upper-left columns: scale is each column's length, and rotation divides that length out before
 * building a quaternion. transform reuses the instance's temp buffer, so one call must finish
 * before the next on the same instance.
 */
package com.melterio.util;

import android.opengl.Matrix;

import com.melterio.graphics.Vector4;

/**
 * 4x4 矩阵，按 android.opengl.Matrix 的列主序保存在 data 中。
 */
public class Matrix2 {

	/** 单位矩阵，共享实例，不要修改 */
	public static final Matrix2 IDENTITY = new Matrix2();

	public final float[] data = new float[16];

	/**
	 * Slots 0 to 3 hold the input point and slots 4 to 7 the result, so multiplyMV never writes
	 * over its own input.
	 */
	private final float[] temp = new float[8];

	public Matrix2() {
		Matrix.setIdentityM(data, 0);
	}

	public Matrix2(Matrix2 m) {
		set(m);
	}

	/**
	 * 平移矩阵
	 */
	public static Matrix2 create(float x, float y, float z) {
		Matrix2 m = new Matrix2();
		Matrix.translateM(m.data, 0, x, y, z);
		return m;
	}

	public Matrix2 set(Matrix2 m) {
		System.arraycopy(m.data, 0, data, 0, 16);
		return this;
	}

	/**
	 * 原地求逆；不可逆时保持不变
	 */
	public Matrix2 invert() {
		return invert(this);
	}

	/**
	 * 把逆矩阵写入 result（可以是自身），不可逆时 result 不变
	 */
	public Matrix2 invert(Matrix2 result) {
		// A separate buffer lets result be this; inverting straight into result.data would read
		// and write the same array.
		float[] inv = new float[16];
		if (Matrix.invertM(inv, 0, data, 0)) {
			System.arraycopy(inv, 0, result.data, 0, 16);
		}
		return result;
	}

	/**
	 * 逆矩阵的新实例，自身不变
	 */
	public Matrix2 inverse() {
		return invert(new Matrix2());
	}

	public boolean isIdentity() {
		for (int i = 0; i < 16; i++) {
			// The diagonal sits at indices 0, 5, 10 and 15, the ones divisible by 5, and the match
			// is exact.
			if (data[i] != ((i % 5 == 0) ? 1f : 0f)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 变换点 v（w 取 1），结果写回 v
	 */
	public void transform(Vector4 v) {
		temp[0] = v.x;
		temp[1] = v.y;
		temp[2] = v.z;
		temp[3] = 1f;
		Matrix.multiplyMV(temp, 4, data, 0, temp, 0);
		// A w of zero falls back to 1 to avoid dividing by zero; an affine matrix gives w = 1, so
		// the divide changes nothing.
		float w = temp[7] != 0f ? temp[7] : 1f;
		v.x = temp[4] / w;
		v.y = temp[5] / w;
		v.z = temp[6] / w;
	}

	/**
	 * 取出旋转部分（去掉各轴缩放）为四元数
	 */
	public Quaternion getRotation() {
		// length turns a zero column into 1, so a flattened axis yields no NaN.
		float sx = length(0), sy = length(4), sz = length(8);
		float m00 = data[0] / sx, m10 = data[1] / sx, m20 = data[2] / sx;
		float m01 = data[4] / sy, m11 = data[5] / sy, m21 = data[6] / sy;
		float m02 = data[8] / sz, m12 = data[9] / sz, m22 = data[10] / sz;
		Quaternion q = new Quaternion();
		// With a positive trace the w-first formula is used, else the branch for the largest
		// diagonal entry; for the identity, trace = 3 and s = sqrt(4) * 2 = 4, giving w = 1 and x
		// = y = z = 0.
		float trace = m00 + m11 + m22;
		if (trace > 0f) {
			float s = (float) Math.sqrt(trace + 1f) * 2f;
			q.w = 0.25f * s;
			q.x = (m21 - m12) / s;
			q.y = (m02 - m20) / s;
			q.z = (m10 - m01) / s;
		} else if (m00 > m11 && m00 > m22) {
			float s = (float) Math.sqrt(1f + m00 - m11 - m22) * 2f;
			q.w = (m21 - m12) / s;
			q.x = 0.25f * s;
			q.y = (m01 + m10) / s;
			q.z = (m02 + m20) / s;
		} else if (m11 > m22) {
			float s = (float) Math.sqrt(1f + m11 - m00 - m22) * 2f;
			q.w = (m02 - m20) / s;
			q.x = (m01 + m10) / s;
			q.y = 0.25f * s;
			q.z = (m12 + m21) / s;
		} else {
			float s = (float) Math.sqrt(1f + m22 - m00 - m11) * 2f;
			q.w = (m10 - m01) / s;
			q.x = (m02 + m20) / s;
			q.y = (m12 + m21) / s;
			q.z = 0.25f * s;
		}
		return q;
	}

	/**
	 * 各轴的缩放（列向量长度），忽略切变
	 */
	public Vector4 getLossyScale() {
		// Unlike length, a zero column stays 0 here.
		return new Vector4(Matrix.length(data[0], data[1], data[2]), Matrix.length(data[4], data[5], data[6]),
				Matrix.length(data[8], data[9], data[10]));
	}

	private float length(int col) {
		float l = Matrix.length(data[col], data[col + 1], data[col + 2]);
		return l != 0f ? l : 1f;
	}
}
