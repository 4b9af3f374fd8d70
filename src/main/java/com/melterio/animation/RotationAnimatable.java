/*
 * Adapts a PropertyAnimator to Playable so it can rotate a view. Most Playable methods are empty
 * or return fixed values, and addListener only starts the animator. startRotation captures the
 * view's current angles as a quaternion and registers an update listener, which calls
 * applyRotation on each frame. So startRotation must be called before the animator runs for
 * rotation to build on the view's orientation.
 */
package com.melterio.animation;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.melterio.graphics.Vector4;
import com.melterio.util.Quaternion;
import com.melterio.view.RenderNode;
import com.melterio.view.ViewNode;

public class RotationAnimatable implements Playable {
	ViewNode view;
	private Quaternion rotationState;
	PropertyAnimator animator;
	public RotationAnimatable(PropertyAnimator animator, ViewNode view) {
		this.animator = animator;
		this.view = view;
	}
	@Override
	public Object getTarget() {
		return null;
	}
	/**
	 * The manager argument is unused; this call only starts the wrapped animator.
	 */
	@Override
	public void addListener(TweenManager listener) {
		this.animator.start();
	}
	public void startRotation(Vector4 start, Vector4 end) {
		float[] angles = new float[3];
		this.rotationState = new Quaternion();
		this.view.getRotate(angles);
		this.rotationState.fromAngles(angles);
		this.animator.addUpdateListener(new RotationUpdateListener(this, start, end));
	}
	@Override
	public void setRepeatCount(int count) {
	}
	@Override
	public void setEvaluator(TweenCallback evaluator) {
	}
	@Override
	public void setPriority(int triggers) {
	}
	@Override
	public Object getTag() {
		return null;
	}
	@Override
	public boolean isReady() {
		return false;
	}
	@Override
	public boolean isRunning() {
		return false;
	}
	@Override
	public void start() {
	}
	@Override
	public boolean isReversing() {
		return false;
	}
	@Override
	public void reverse() {
	}
	@Override
	public boolean isEnded() {
		return false;
	}
	@Override
	public boolean isPaused() {
		return false;
	}
	@Override
	public void resume() {
	}
	@Override
	public void cancel() {
	}
	/**
	 * Each call multiplies the stored state by a further rotation of k about the start vector, so
	 * increments accumulate across frames instead of being measured from the initial orientation.
	 */
	public void applyRotation(RenderNode view, Vector4 start, Vector4 end, float k) {
		Quaternion rotIncrement = new Quaternion();
		float[] angles = new float[3];
		rotIncrement.fromAngleAxis(k, start);
		// Without a prior startRotation, rotationState is null and the view receives angles of
		// zero.
		if (this.rotationState != null) {
			this.rotationState.multiply(rotIncrement);
			this.rotationState.toAngles(angles);
		}
		view.setRotate(angles[0], angles[1], angles[2], end);
	}
}
