/*
 * Completion listener for one keyed move animator built by ShakeManager.shakeRectangles. When the
 * animator ends, it runs that animator's own callback and drops the animator from the key's queue.
 * Once the queue is empty, it runs the key's shared end actions, clears them and forgets the key.
 */
package com.mitara.launcher;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;
import com.melterio.animation.PropertyAnimator;

import java.util.concurrent.ConcurrentLinkedQueue;

class AnimationEndListener implements AnimatorListener {
	final ShakeManager manager;
	final String key;
	final Runnable onEnd;
	final PropertyAnimator animator;

	AnimationEndListener(ShakeManager manager, Runnable onEnd, String key, PropertyAnimator animator){
		this.manager = manager;
		this.onEnd = onEnd;
		this.key = key;
		this.animator = animator;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if(onEnd!=null)
			onEnd.run();
		manager.animatorsByKey.get(key).remove(animator);
		// The shared actions wait for the last animator of the group, so a group of moves started
		// together finishes exactly once.
		if(manager.animatorsByKey.get(key).isEmpty()){
			ConcurrentLinkedQueue<Runnable> actions = manager.endActionsByKey.get(key);
			if(actions!=null && !actions.isEmpty()){
				for(Runnable action:actions){
					action.run();
				}
				manager.endActionsByKey.remove(key);
			}
			manager.animatorsByKey.remove(key);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}
