/*
 * Text sprite that forwards clicks to an optional TouchListener and reports touch down and up as
 * not handled. onClick returns the listener's result, or false when none is set.
 */
package com.mitara.launcher.widget;

import com.mitara.launcher.controller.TouchListener;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.product.sprite.TextSprite;
import com.melterio.render.TextStyle;

public class ListenerLabel extends TextSprite implements TouchListener {
	private TouchListener clickListener;

	public ListenerLabel(XContext xContext, float x, float y, float z, String text, TextStyle style) {
		super(xContext, x, y, z, text, style);
	}

	@Override
	public boolean onTouchDown(TapAction action, Vector4 point) {
		return false;
	}

	@Override
	public boolean onClick(TapAction action, Vector4 point) {
		if (this.clickListener != null) {
			return this.clickListener.onClick(action, point);
		}
		return false;
	}

	@Override
	public boolean onTouchUp(TapAction action, Vector4 point) {
		return false;
	}

	/**
	 * Replaces any earlier listener; passing null turns click forwarding off.
	 */
	public void setClickListener(TouchListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Cleared after super.destroy so the label no longer holds the listener.
		this.clickListener = null;
	}
}
