package com.melterio.animation;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

/**
 * An animation held by the launcher's AnimationManager: a tween (CosineEaseAdapter) or a
 * property animator (RotationAnimatable).
 */
public interface Playable {
	Object getTarget();

	/**
	 * Plays the animation on the scene's tween manager, so it advances with the frames.
	 */
	void addListener(TweenManager manager);

	void setRepeatCount(int count);

	/**
	 * The callback told of the events chosen by setPriority.
	 */
	void setEvaluator(TweenCallback callback);

	/**
	 * @param triggers the TweenCallback event flags that reach the callback (8: complete).
	 */
	void setPriority(int triggers);

	Object getTag();

	boolean isReady();

	boolean isRunning();

	void start();

	boolean isReversing();

	void reverse();

	boolean isEnded();

	boolean isPaused();

	void resume();

	void cancel();
}
