package com.melterio.animation;

import com.melterio.callback.XContext;
import com.melterio.input.adapter.ActionTask;
import com.melterio.scene.MainScene;
import java.util.ArrayList;

/**
 * Runs as a one-shot scene action that steps animators and reschedules itself while any animation
 * is active or delayed.
 */
class AnimationScheduler implements ActionTask {

	/**
	 * Animations that are stepped on every frame.
	 */
	final ArrayList<PropertyAnimator> animations = 
			new ArrayList<PropertyAnimator>();
	private final ArrayList<PropertyAnimator> snapshot = 
			new ArrayList<PropertyAnimator>();
	/**
	 * Animations that have been requested to start.
	 */
	final ArrayList<PropertyAnimator> pendingStart = 
			new ArrayList<PropertyAnimator>();
	/**
	 * Animations still waiting for their start delay to pass.
	 */
	final ArrayList<PropertyAnimator> running = 
			new ArrayList<PropertyAnimator>();
	private final ArrayList<PropertyAnimator> finished = 
			new ArrayList<PropertyAnimator>();
	private final ArrayList<PropertyAnimator> toRemove = 
			new ArrayList<PropertyAnimator>();
	/**
	 * Prevents queuing this action more than once per frame; processAction clears it.
	 */
	private boolean scheduled;
	private final MainScene scene;

	AnimationScheduler(MainScene scene) {
		this.scene = scene;
	}

	protected MainScene getScene() {
		return this.scene;
	}

	public void tick() {
		this.scheduleFrame();
	}

	private void update(long update_ts) {
		// Do some accounting to know when the animation has started.
		while (pendingStart.size() > 0) {
			ArrayList<PropertyAnimator> pending = (ArrayList<PropertyAnimator>) pendingStart
					.clone();
			pendingStart.clear();
			int count = pending.size();

			for (int i = 0; i < count; ++i) {
				PropertyAnimator pa = pending.get(i);

				// Animators with no delay start immediately; delayed ones wait in running.
				if (pa.startDelay == 0) {
					pa.startAnimation(this);
				} else {
					running.add(pa);
				}
			}
		}

		// Check which delayed animations are ready to start
		int runningCount = running.size();

		for (int i = 0; i < runningCount; ++i) {
			PropertyAnimator pa = (PropertyAnimator) running.get(i);

			if (pa.delayedAnimationFrame(update_ts)) {
				// Collected first and removed afterwards, so running is not changed while it is
				// being indexed.
				toRemove.add(pa);
			}
		}

		// Start the ready animations and drop them from the delayed list
		int removes = toRemove.size();

		if (removes > 0) {
			for (int i = 0; i < removes; ++i) {
				PropertyAnimator pa = (PropertyAnimator) toRemove.get(i);
				pa.startAnimation(this);
				pa.delayStarted = true;
				running.remove(pa);
			}

			toRemove.clear();
		}

		// Used by PropertyAnimator#doAnimationFrame() to avoid concurrent
		// modifications of animations
		int numAnims = animations.size();

		// The copy lets doAnimationFrame change animations during the loop; the contains check
		// skips ones removed meanwhile.
		for (int i = 0; i < numAnims; ++i) {
			snapshot.add(animations.get(i));
		}

		// Now update all running animations
		for (int i = 0; i < numAnims; ++i) {
			PropertyAnimator anim = (PropertyAnimator) snapshot.get(i);

			if (animations.contains(anim) && anim.doAnimationFrame(update_ts)) {
				finished.add(anim);
			}
		}

		// Remove snapshot set
		snapshot.clear();

		// Remove all finished anims
		if (finished.size() > 0) {
			// Ending runs after all frames are stepped, so removals do not disturb the frame loop.
			for (int i = 0; i < finished.size(); ++i) {
				PropertyAnimator anim = (PropertyAnimator) finished.get(i);
				anim.endAnimation(this);
			}

			finished.clear();
		}

		if (scene != null) {
			scene.dispatchAnimationFrame();
		}

		// If there are still animating running, request next frame
		if (!animations.isEmpty() || !running.isEmpty()) {
			scheduleFrame();
		}
	}

	private void scheduleFrame() {
		if (!scheduled) {
			if (scene != null) {
				this.scene.addAction(this);
				((XContext)this.scene.getHost()).requestRender();
			}

			scheduled = true;
		}
	}

	@Override
	public void processAction() {
		// Cleared before update, so scheduleFrame inside update can queue the next frame.
		scheduled = false;
		update(System.currentTimeMillis());
	}

	@Override
	public boolean isLoop() {
		// Runs once per scheduling; update requeues it when needed.
		return false;
	}

	@Override
	public boolean readyToRun() {
		return true;
	}
}
