/*
 * Lets a tween system read and write Rectangle properties as float arrays. Tween names map to
 * integer codes through parseType, and combineFlags packs a render-sort flag into the bits above
 * the low byte. getValues and setValues unpack the code, and setValues also marks the render queue
 * dirty with the sort flag before changing the property. The vector and buffers are reused across
 * calls, and tweenType keeps the code from the most recent call.
 */
package com.melterio.product.app;

import android.util.AndroidRuntimeException;

import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

public class SpriteAccessor {

	protected final Vector4 tempVector = new Vector4();
	protected final float[] scaleBuffer = new float[3];
	protected final float[] rotateBuffer = new float[3];
	protected int tweenType;

	/**
	 * Matching ignores case; null or an unknown name returns -1.
	 */
	public static int parseType(String type) {
		if ("POS_XYZ".equalsIgnoreCase(type)) {
			return 1;
		}

		if ("CPOS_XYZ".equalsIgnoreCase(type)) {
			return 2;
		}

		if ("SCALE_XYZ".equalsIgnoreCase(type)) {
			return 3;
		}

		if ("ALPHA".equalsIgnoreCase(type)) {
			return 4;
		}

		if ("DEPTH".equalsIgnoreCase(type)) {
			return 5;
		}

		if ("ROTATE".equalsIgnoreCase(type)) {
			return 6;
		}

		if ("ROTATE_CENTER".equalsIgnoreCase(type)) {
			return 7;
		}

		if ("ROTATE_POINT".equalsIgnoreCase(type)) {
			return 8;
		}

		if ("SCALE_POINT".equalsIgnoreCase(type)) {
			return 9;
		}

		if ("SCALE_CENTER".equalsIgnoreCase(type)) {
			return 10;
		}

		if ("POS_BY_ANCHOR_XYZ".equalsIgnoreCase(type)) {
			return 11;
		}

		if ("ALPHA_ONLY".equalsIgnoreCase(type)) {
			return 12;
		}

		return -1;
	}

	/**
	 * "1, 2.5,3" gives {1.0, 2.5, 3.0}. A trailing comma is dropped by split, but an empty field
	 * such as "1,,2" throws NumberFormatException.
	 */
	public static float[] parseValues(String valuesStr) {
		if ((valuesStr == null) || ("".equals(valuesStr))) {
			throw new IllegalArgumentException("values can not be empty.");
		}

		String[] valuesStrS = valuesStr.split(",");
		float[] values = new float[valuesStrS.length];
		for (int i = 0; i < valuesStrS.length; i++) {
			values[i] = Float.parseFloat(valuesStrS[i].trim());
		}

		return values;
	}

	/**
	 * Type 11 with sort flag 2 gives 2 << 8 | 11 = 523; setValues reads 11 from the low byte and 2
	 * from the next byte.
	 */
	public static int combineFlags(int type, int sortFlag) {
		return sortFlag << 8 | type;
	}

	/**
	 * Returns how many slots of result were filled: 3 or 1, or -1 for an unknown code. Result must
	 * hold three floats for the three-value types. Types 9 and 10 read the same separate scale as
	 * 3, and types 7 and 8 the same rotation as 6.
	 */
	public int getValues(Rectangle target, int type, float[] result) {
		int returnValues = 3;
		tweenType = (type & 0xFF);
		switch (tweenType) {
		case 1:
			Vector4 temp = target.getPosition();
			result[0] = temp.x;
			result[1] = temp.y;
			result[2] = temp.z;
			break;
		case 2:
			Vector4 center = target.getCenter();
			result[0] = center.x;
			result[1] = center.y;
			result[2] = center.z;
			break;
		case 3:
		case 9:
		case 10:
			target.getSeparateScale(this.scaleBuffer);
			result[0] = this.scaleBuffer[0];
			result[1] = this.scaleBuffer[1];
			result[2] = this.scaleBuffer[2];
			break;
		case 4:
		case 12:
			returnValues = 1;
			result[0] = target.getAlpha();
			break;
		case 5:
			returnValues = 1;
			Vector4 position = target.getPosition();
			result[0] = position.z;
			break;
		case 6:
		case 7:
		case 8:
			target.getRotate(this.rotateBuffer);
			result[0] = this.rotateBuffer[0];
			result[1] = this.rotateBuffer[1];
			result[2] = this.rotateBuffer[2];
			break;
		// Reports the anchor point mapped through the target's transform, matching how setValues
		// positions by anchor.
		case 11:
			this.tempVector.set(target.getAnchorPoint());
			target.transform(this.tempVector);
			result[0] = this.tempVector.x;
			result[1] = this.tempVector.y;
			result[2] = this.tempVector.z;
			break;
		// parseType never returns 13; the code reports one value but leaves result untouched.
		case 13:
			returnValues = 1;
			break;
		default:
			assert false;
			return -1;
		}
		return returnValues;
	}

	public void setValues(Rectangle target, int type, float[] values) {
		// A negative state means the target was destroyed; a stack trace is printed and nothing is
		// changed.
		if (target.getStates() < 0) {
			RuntimeException e = new AndroidRuntimeException("\n\t\t!!!!"
					+ "XWARINING!!!!: SpriteAccessor report: The target:"
					+ target.getName() + " has been destroyed!");
			e.printStackTrace();
			return;
		}

		tweenType = type & 0xFF;
		// Sort flags above 255 are cut to their low byte here.
		int sortFlag = type >>> 8 & 0xFF;

		if (sortFlag > 0) {
			target.setSortRenderQueueDirty(sortFlag);
		}

		switch (this.tweenType) {
		case 1:
			this.tempVector.set(values[0], values[1], values[2]);
			target.setPosition(this.tempVector);
			break;
		case 2:
			this.tempVector.set(values[0], values[1], values[2]);
			target.setPositionByPoint(this.tempVector, 3);
			break;
		case 3:
			target.setSeparateScale(values[0], values[1], values[2]);
			break;
		case 4:
			target.setAlpha(values[0]);
			// Alpha at or below 0.1 also stops drawing; type 12 sets alpha without touching
			// drawability.
			if (values[0] <= 0.1) {
				target.setDrawAble(false);
			} else {
				target.setDrawAble(true);
			}
			break;
		case 5:
			// Only depth changes: the current position is edited in place and set back.
			Vector4 position = target.getPosition();
			position.z = values[0];
			target.setPosition(position);
			break;
		case 6:
			target.setRotate(values[0], values[1], values[2]);
			break;
		case 7:
			target.setRotateFormCenter(values[0], values[1], values[2]);
			break;
		case 8:
			target.setRotate(values[0], values[1], values[2],
					target.getRotatePoint());

			target.getScene().requestFrames(2);

			break;
		case 9:
			target.setScale(values[0], values[1], values[2],
					target.getScalePoint());
			break;
		case 10:
			target.setScaleFormCenter(values[0], values[1], values[2]);
			break;
		case 11:
			this.tempVector.set(values[0], values[1], values[2]);
			target.setPositionByPoint(this.tempVector, target.getAnchorPoint());
			target.setSortRenderQueueDirty(2);
			break;
		case 12:
			target.setAlpha(values[0]);
			break;
		case 13:
			break;
		default:
			assert false;
			return;
		}
	}
}
