package com.melterio.animation;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

/**
 * Wraps a tween (or timeline) as a Playable and passes most calls straight through.
 */
public class CosineEaseAdapter implements Playable {
	BaseTween<?> cosine;
	public CosineEaseAdapter(BaseTween<?> instance) {
		this.cosine = instance;
	}
	/**
	 * Plays the tween on the given manager, which updates it on every frame.
	 */
	@Override
	public void addListener(TweenManager listener) {
		cosine.start(listener);
	}
	@Override
	public Object getTarget() {
		// Returns the wrapped tween's target; a timeline has none.
		return (cosine instanceof Tween) ? ((Tween) cosine).getTarget() : null;
	}
	@Override
	public void setRepeatCount(int count) {
		cosine.repeat(count, 0);
	}
	@Override
	public void setEvaluator(TweenCallback evaluator) {
		cosine.setCallback(evaluator);
	}
	@Override
	public void setPriority(int triggers) {
		cosine.setCallbackTriggers(triggers);
	}
	/**
	 * The tag is the tween's user data: the name of its animation config.
	 */
	@Override
	public Object getTag() {
		return cosine.getUserData();
	}
	@Override
	public boolean isReady() {
		return !cosine.isStarted();
	}
	@Override
	public boolean isRunning() {
		return cosine.isStarted() && !cosine.isFinished();
	}
	@Override
	public void start() {
		cosine.start();
	}
	/**
	 * A yoyo tween plays every other repeat backwards.
	 */
	@Override
	public boolean isReversing() {
		return cosine.isYoyo();
	}
	@Override
	public void reverse() {
		cosine.repeatYoyo(cosine.getRepeatCount(), cosine.getRepeatDelay());
	}
	@Override
	public boolean isEnded() {
		return cosine.isFinished();
	}
	@Override
	public boolean isPaused() {
		return cosine.isPaused();
	}
	@Override
	public void resume() {
		cosine.resume();
	}
	@Override
	public void cancel() {
		cosine.kill();
	}
}
