/*
 * Per-frame update that slides each rectangle by its offset scaled by the animator's progress.
 */
package com.mitara.launcher;

import com.melterio.animation.AnimatorUpdateListener;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

class TranslateListener implements AnimatorUpdateListener {
	final ShakeManager manager;
	final Rectangle[] rectangles;
	final Vector4[] offsets;
	float lastValue;

	TranslateListener(ShakeManager manager, Rectangle[] rectangles,Vector4[] offsets){
		this.manager = manager;
		this.rectangles = rectangles;
		this.offsets = offsets;
		this.lastValue = 0;
	}

	@Override
	public void onAnimationUpdate(PropertyAnimator animation) {
		float currentValue = (Float)animation.getAnimatedValue();
		// Moves by the change since the previous frame, so the total equals value times offset;
		// values 0.25 then 1 give steps of 0.25 and 0.75 of the offset.
		float relativeValue = currentValue-lastValue;
		this.lastValue = currentValue;
		for (int i = 0; i < rectangles.length; i++) {
			rectangles[i].translateGlobal(new Vector4(offsets[i].x*relativeValue, offsets[i].y*relativeValue, 0));
		}
	}
}
