package com.melterio.animation;

/**
 * Wraps an anim.core.Tween as a Playable and passes most calls straight through.
 */
public class CosineEaseAdapter implements Playable {
	anim.core.Tween cosine;
	public CosineEaseAdapter(anim.core.Tween instance) {
		this.cosine = instance;
	}
	/**
	 * The given listener is not stored; this call only plays the tween.
	 */
	@Override
	public void addListener(anim.core.ResourceRecycler listener) {
		// The listener itself is not attached
		cosine.play();
	}
	@Override
	public Object getTarget() {
		// Returns the wrapped tween's target.
		return cosine.getTarget();
	}
	@Override
	public void setRepeatCount(int count) {
		cosine.setRepeatCount(count);
	}
	@Override
	public void setEvaluator(anim.core.EventListener evaluator) {
		cosine.setEvaluator(evaluator);
	}
	@Override
	public boolean isRunning() {
		return cosine.isRunning();
	}
	@Override
	public void start() {
		cosine.start();
	}
	@Override
	public boolean isReversing() {
		return cosine.isReversing();
	}
	@Override
	public void reverse() {
		cosine.reverse();
	}
	@Override
	public boolean isEnded() {
		return cosine.isEnded();
	}
	@Override
	public void cancel() {
		cosine.cancel();
	}
}
