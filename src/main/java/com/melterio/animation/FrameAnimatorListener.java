/*
 * Forwards animator lifecycle events to a TextureAnimator. On start, cancel and end it snaps to
 * the first or last frame, depending on whether the animated fraction is below 0.5. It then
 * notifies the owner's optional FrameListener.
 */
package com.melterio.animation;

class FrameAnimatorListener implements AnimatorListener {
	final TextureAnimator owner;

	FrameAnimatorListener(TextureAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// Builds the material on the first start, then makes it the view's only material.
		this.owner.applyMaterial();

		// Make sure at least the first frame is applied
		if (this.owner.animation.getAnimatedFraction() < 0.5f) {
			this.owner.currentFrame = 0;
		} else {
			// A fraction of 0.5 or more picks index frameCount - 1, so with 8 frames that is frame
			// 7.
			this.owner.currentFrame = this.owner.frameCount - 1;
		}

		this.owner.showFrame(this.owner.currentFrame);

		if (this.owner.listener != null) {
			this.owner.listener.onStart(this.owner);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		if (this.owner.animation.getAnimatedFraction() < 0.5f) {
			this.owner.currentFrame = 0;
		} else {
			this.owner.currentFrame = this.owner.frameCount - 1;
		}

		this.owner.showFrame(this.owner.currentFrame);

		if (this.owner.listener != null) {
			this.owner.listener.onCancel(this.owner);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// After release() sets stopped, no frame is shown here, but the FrameListener still
		// receives onEnd.
		if (!this.owner.stopped) {
			// Make sure first or last frame is applied at end in all cases
			if (this.owner.animation.getAnimatedFraction() < 0.5f) {
				owner.currentFrame = 0;
			} else {
				owner.currentFrame = this.owner.frameCount - 1;
			}

			this.owner.showFrame(this.owner.currentFrame);
		}

		if (this.owner.listener != null) {
			this.owner.listener.onEnd(this.owner);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		if (this.owner.listener != null) {
			this.owner.listener.onRepeat(this.owner);
		}
	}
}
