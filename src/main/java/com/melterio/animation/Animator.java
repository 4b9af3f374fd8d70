/*
 * Base for animators that tell registered AnimatorListeners about their lifecycle.
 */
package com.melterio.animation;

import java.util.ArrayList;

/**
 * Base of the scene's animators: the lifecycle and its listeners.
 */
public abstract class Animator {
	/**
	 * Created on the first addListener; null means no listeners, so notifying code checks for null
	 * first.
	 */
	ArrayList<AnimatorListener> listeners = null;

	public abstract void start();

	public abstract void cancel();

	public abstract void end();

	public abstract boolean isRunning();

	public void addListener(AnimatorListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<AnimatorListener>();
		}
		listeners.add(listener);
	}

	public void removeAllListeners() {
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}
}
