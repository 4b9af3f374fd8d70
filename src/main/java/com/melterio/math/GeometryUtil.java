package com.melterio.math;

import android.opengl.Matrix;

import com.melterio.camera.Camera2;
import com.melterio.graphics.Vector4;
import com.melterio.scene.MainScene;

/**
 * 屏幕坐标到世界空间射线的换算。
 */
public class GeometryUtil {

	/**
	 * 由屏幕点投出射线：把屏幕点换成标准设备坐标，用相机的 (投影*视图) 逆矩阵
	 * 反投影到近平面与远平面，两点连成射线（origin 在近平面）。
	 * 
	 * @param scene 提供视口大小
	 * @param camera 相机
	 * @param x 屏幕 x（像素，左为 0）
	 * @param y 屏幕 y（像素，下为 0，与 MotionEventDispatcher 翻转后的坐标一致）
	 */
	public static LerpFunction createRay(MainScene scene, Camera2 camera, float x, float y) {
		float width = scene.getViewWidth();
		float height = scene.getViewHeight();
		float[] viewProjection = new float[16];
		float[] inverse = new float[16];
		Matrix.multiplyMM(viewProjection, 0, camera.getProjectionMatrix(), 0, camera.getViewMatrix(), 0);
		if (width <= 0 || height <= 0 || !Matrix.invertM(inverse, 0, viewProjection, 0)) {
			// 没有视口或矩阵不可逆时，沿 -z 直接穿过屏幕点
			return new LerpFunction(new Vector4(x, y, 1f), new Vector4(x, y, 0f));
		}
		float ndcX = 2f * x / width - 1f;
		float ndcY = 2f * y / height - 1f;
		Vector4 near = unproject(inverse, ndcX, ndcY, -1f);
		Vector4 far = unproject(inverse, ndcX, ndcY, 1f);
		return new LerpFunction(near, far);
	}

	private static Vector4 unproject(float[] inverse, float ndcX, float ndcY, float ndcZ) {
		float[] in = { ndcX, ndcY, ndcZ, 1f };
		float[] out = new float[4];
		Matrix.multiplyMV(out, 0, inverse, 0, in, 0);
		float w = out[3] != 0f ? out[3] : 1f;
		return new Vector4(out[0] / w, out[1] / w, out[2] / w);
	}
}
