/*
 * Callbacks that a TextureAnimator user registers to hear start, cancel, end and repeat.
 */
package com.melterio.animation;

public interface FrameListener {
	void onStart(TextureAnimator animator);

	void onCancel(TextureAnimator animator);

	void onEnd(TextureAnimator animator);

	void onRepeat(TextureAnimator animator);
}
