package com.melterio.animation;

/**
 * Lifecycle callbacks of an Animator, called on the scene's thread as its frames run.
 */
public interface AnimatorListener {
	void onAnimationStart(Animator animation);

	void onAnimationEnd(Animator animation);

	void onAnimationCancel(Animator animation);

	/**
	 * Called as each repeat begins, before the new iteration's value is computed.
	 */
	void onAnimationRepeat(Animator animation);
}
