/*
 * Turns each animation update into a frame index and shows that frame only when the index changes,
 * after passing the update to the owner's optional listener.
 */
package com.melterio.animation;

class FrameUpdateListener implements AnimatorUpdateListener {
	final TextureAnimator owner;

	FrameUpdateListener(TextureAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationUpdate(PropertyAnimator animation) {
		if (this.owner.updateListener != null) {
			this.owner.updateListener.onAnimationUpdate(animation);
		}

		float step = 1.0f / this.owner.frameCount;
		float progress = (Float) animation.getAnimatedValue();
		// With 8 frames the step is 0.125, so progress 0.3 gives frame 2; progress 1.0 gives 8,
		// which the bound check below skips.
		int newFrame = (int) (progress / step);

		// Only need to update material if the frame actually changed
		if (owner.currentFrame != newFrame && newFrame < owner.frameCount) {
			owner.currentFrame = newFrame;
			owner.showFrame(owner.currentFrame);
		}
	}
}
