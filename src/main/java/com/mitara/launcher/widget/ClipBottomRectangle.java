/*
 * Rectangle whose material can clip its bottom through shader uniforms. onSizeChange resets the
 * stored bounds to the new size unless a bound is locked, and resets clipBottom to 0 until
 * setClipBottom has been called. The first setClipBottom call switches the IsClipBottom flag on;
 * every call writes the value to ClipBottom.
 */
package com.mitara.launcher.widget;

import com.melterio.callback.XContext;
import com.melterio.graphics.ShortColor;
import com.melterio.view.Rectangle;

public class ClipBottomRectangle extends Rectangle {
	/**
	 * -1 means the uniform ID has not been looked up yet; each ID is fetched once and then reused.
	 */
	private int clipFlagUniformId = -1;
	private int clipBottomUniformId = -1;

	private boolean minXLocked = false;
	private boolean maxYLocked = false;
	private boolean maxXLocked = false;
	private boolean clipBottomSet = false;

	private float minX = Float.MIN_VALUE;
	private float maxY = Float.MAX_VALUE;
	private float maxX = Float.MAX_VALUE;
	private float clipBottom = Float.MIN_VALUE;

	public ClipBottomRectangle(XContext context, float x, float y, int width, int height) {
		super(context, x, y, width, height, new ShortColor(255, 0, 0, 255));
	}

	@Override
	protected void onSizeChange(float width, float height) {
		if (!minXLocked) {
			minX = 0;
		}
		if (!maxYLocked) {
			maxY = height;
		}
		if (!maxXLocked) {
			maxX = width;
		}
		if (!clipBottomSet) {
			clipBottom = 0;
		}
		super.onSizeChange(width, height);
	}

	public void setClipBottom(float clipBottom) {
		if (!clipBottomSet) {
			if (clipFlagUniformId < 0) {
			    clipFlagUniformId = this.materials().getPrimary().getUniformID("IsClipBottom");
			}
			this.materials().getPrimary().setBooleanValue("IsClipBottom", true);
		}
		// Set after the flag write so later calls skip it and size changes no longer reset
		// clipBottom.
		clipBottomSet = true;
		this.clipBottom = clipBottom;
		if (clipBottomUniformId < 0) {
        	clipBottomUniformId = this.materials().getPrimary().getUniformID("ClipBottom");
        }
		this.materials().getPrimary().setFloatValue(clipBottomUniformId, clipBottom);
	}

	public float getClipBottom() {
		return clipBottom;
	}
}
