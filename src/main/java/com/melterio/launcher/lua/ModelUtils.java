/*
 * Lets scripted model logic act on a loaded model. Nodes are looked up by name in the
 * AnimationLibrary, which also caches one text sprite per node, and the ClockModel parent receives
 * the sprites that get attached. The methods attach textures, add or update text labels anchored
 * at a node, and rotate one node about an axis taken from another node's rectangle. Others set
 * click modes and run commands, either directly through LuaCommandFactory or through a
 * ModelRectangle after a signature check.
 */
package com.melterio.launcher.lua;

import android.content.pm.PackageManager;
import android.util.Log;

import com.welrovan.theme.miui.xwidget.ClockModel;
import com.welrovan.theme.miui.xwidget.ModelRectangle;
import com.melterio.callback.XContext;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Vector4;
import com.melterio.launcher.launcher.AnimationLibrary;
import com.melterio.product.app.LauncherConfig;
import com.melterio.product.sprite.TextSprite;
import com.melterio.util.Quaternion;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

public class ModelUtils {

	public XContext mXContext;
	public AnimationLibrary modelData;
	public static final String TAG = "ModelUtils";
	/**
	 * Parent model that receives the text sprites attached by addOrUpdateAnchorTextView.
	 */
	private ClockModel mParentView;
	public ModelUtils(XContext xContext, AnimationLibrary data, ClockModel parent) {
		mXContext = xContext;
		modelData = data;
		mParentView = parent;
	}

	public void attachTextureToView(String nodeName, String textureName) {
		// Any failure, including a missing node or texture, is swallowed, so callers never see an
		// error from this method.
		try {
			modelData.applyTexture(mXContext, nodeName, textureName);
		} catch (Throwable e) {
		}
	}

	public void addOrUpdateAnchorTextView(String nodeName, String textdata,
			int position) {
		// Sprites are cached in modelData under the node name: the first call for a name creates
		// and attaches a sprite, and later calls only replace its text, so position matters only
		// on that first call.
		TextSprite textprotce = modelData.getProduct(nodeName);
		if (textprotce == null) {
			/* 通过名字查找到模型 */
			float[] position2 = modelData.findView(nodeName).getArrayPosition();
			Vector4 anchor = new Vector4(position2[0], position2[1],
					position2[2]);
			// 创建一个产品
			textprotce = new TextSprite(mXContext, 0.0f, 0.0f, textdata,
					LauncherConfig.smallFont);
			textprotce.setBucket(2);
			/* 将产品附着在模型上 */
			mParentView.attachAt(textprotce, position, anchor);
			/* 放进产品库 */
			modelData.putProduct(nodeName, textprotce);
		} else {
			textprotce.setText(textdata);
		}

	}

	public void rotateModleView(String rotateNodeName, String anchorNodeName,
			float angle) {
		// Everything below runs inside a catch-all, so an unknown name, or an anchor node that is
		// not a Rectangle, ends the call quietly instead of throwing.
		try {

			Log.d(TAG, "rotateNodeName is  " + rotateNodeName
					+ "    anchorNodeName" + "   is  " + anchorNodeName
					+ "   angle" + "  is " + angle);
			if (modelData == null) {
				Log.d(TAG, "Throwable" + "  is" + "00");
			} else {
				Log.d(TAG, "Throwable" + "  is" + " 01");
			}
			// The cast enforces that the anchor is a Rectangle; a mismatch lands in the catch
			// below.
			Rectangle anchorRectangle = (Rectangle) modelData.findView(anchorNodeName);
			ViewNode rotateRectangle = modelData.findView(rotateNodeName);
			// All points are converted into the rotating node's local space, so the axis and pivot
			// are expressed in the same frame the node is rotated in.
			if (anchorRectangle != null && rotateRectangle != null) {
				/* 得到锚点（锚矩形中心）在旋转节点本地空间中的位置 */
				Vector4 touchPoint = RenderNode
						.getVecToLocalSpaceFromGlobal(rotateRectangle,
								anchorRectangle.getCenter(1));
				/* 锚矩形上用于确定旋转轴的三个点 */
				Vector4 rotatePointLeft = RenderNode.getVecToLocalSpaceFromGlobal(
						rotateRectangle, anchorRectangle.getPoint(0, 1));
				Vector4 rotatePointUp = RenderNode.getVecToLocalSpaceFromGlobal(
						rotateRectangle, anchorRectangle.getPoint(1, 1));
				Vector4 rotatePoint = RenderNode.getVecToLocalSpaceFromGlobal(
						rotateRectangle, anchorRectangle.getPoint(2, 1));

				// The axis is whatever MathUtils.transformPoint derives from the three corner
				// points, and the center of the anchor rectangle serves as the pivot.
				setRotateFromAxis(rotateRectangle,
						MathUtils.transformPoint(rotatePointLeft, rotatePointUp,
								rotatePoint), touchPoint, angle);
			} else {
				Log.d(TAG, "anchorRectangle or rotateRectangle" + "  is null");
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Applies a rotation of radian about axis vec on top of the node's current rotation. The
	 * node's three rotation angles become a quaternion, which is multiplied by the axis-angle
	 * quaternion, read back as angles and written with anchor as the pivot. The parameter named
	 * camera can be any RenderNode.
	 */
	public void setRotateFromAxis(RenderNode camera, Vector4 vec, Vector4 anchor,
			float radian) {
		float[] angles = new float[3];
		Quaternion _mOrientationQ = new Quaternion();
		camera.getRotate(angles);
		_mOrientationQ.fromAngles(angles);

		Quaternion mRotateHelperQ = new Quaternion();
		float[] mRotateResult = new float[3];
		mRotateHelperQ.fromAngleAxis(radian, vec);
		// Quaternion products are not commutative, so keeping the current orientation on the left
		// is part of the result, which is then read back from _mOrientationQ itself.
		_mOrientationQ.multiply(mRotateHelperQ);
		_mOrientationQ.toAngles(mRotateResult);
		Log.d(TAG, "[" + mRotateResult[0] + "," + mRotateResult[1] + ","
				+ mRotateResult[2] + "]");
		camera.setRotate(mRotateResult[0], mRotateResult[1], mRotateResult[2],
				anchor);
	}

	public void setNodeOnclickListener(int whichMode, String nodeName) {

		Rectangle rect = (Rectangle) modelData.findView(nodeName);
		// Only ModelRectangle nodes take a click mode, and missing names are ignored; a found node
		// that is not a Rectangle makes the cast above fail with ClassCastException.
		if (rect != null && rect instanceof ModelRectangle) {
			Log.d(TAG, "setNodeOnclickListener is " + nodeName);
			((ModelRectangle) rect).setLuaClickState(whichMode);
		}
	}

	/*
	 * 执行 lua command
	 */
	public void excuteLuaCommand(String command) {
		// The activity serves as the context both for building the command and for running it.
		LuaCommand lCommand = LuaCommandFactory.creatLuaCommand(
				mXContext.getActivity(), command);
		Log.d(TAG, "excuteLuaCommand is " + command);
		// The factory returns null for empty, unknown or rejected commands, and in that case
		// nothing runs.
		if (lCommand != null) {
			lCommand.excute(mXContext.getActivity());
		}
	}

	/*
	 * 执行 执行点击后所要做的事
	 */
	public void excuteJavaObject(int whichMode, String nodeName,
			String apkPackage, String classPath) {

		Rectangle rect = (Rectangle) modelData.findView(nodeName);
		// A package name starting with "this" resolves to this app's own package; apkPackage must
		// not be null.
		if (apkPackage.startsWith("this")) {// 本apk
			apkPackage = mXContext.getActivity().getPackageName();
		}
		if (rect != null && rect instanceof ModelRectangle) {
			Log.d(TAG, "excuteJavaObject is " + classPath);
			// The signature test runs only after the node is found, and a mismatch drops the click
			// action without any message.
			if (!hasSameSignature(apkPackage)) {
				return;
			}
			((ModelRectangle) rect).executeLuaCommand(whichMode, apkPackage,
					classPath);
		}
	}

	/**
	 * checkSignatures gives SIGNATURE_MATCH only when both packages are signed with matching
	 * certificates, so an unknown or unsigned package yields false.
	 */
	private boolean hasSameSignature(String packageName) {
		PackageManager pm = mXContext.getActivity().getPackageManager();
		return pm.checkSignatures(mXContext.getActivity().getPackageName(),
				packageName) == PackageManager.SIGNATURE_MATCH;
	}
}
