package com.melterio.animation;

/**
 * An AnimatorListener with empty methods, so subclasses override only what they need.
 */
public abstract class AnimatorAdapter implements AnimatorListener {
	@Override
	public void onAnimationStart(Animator animation) {
	}

	/**
	 * PropertyAnimator also calls this after onAnimationCancel, since cancelling ends the
	 * animator.
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
