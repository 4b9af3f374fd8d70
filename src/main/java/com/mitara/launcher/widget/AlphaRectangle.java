/*
 * Rectangle that stops drawing at alpha 0.1 or below; getAlpha returns the last requested value.
 */
package com.mitara.launcher.widget;

import com.melterio.view.Rectangle;

public class AlphaRectangle extends Rectangle {

	private float alpha;

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
		// At 0.1 or below super.setAlpha isn't called, so the parent keeps its previous alpha.
		if (alpha <= 0.1) {
			setDrawAble(false);
		} else {
			setDrawAble(true);
			super.setAlpha(alpha);
		}
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	protected AlphaRectangle() {
		super(null, 0.0F, 0.0F, 0, 0);
	}
}
