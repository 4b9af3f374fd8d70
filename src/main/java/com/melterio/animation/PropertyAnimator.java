package com.melterio.animation;

import com.melterio.callback.XContext;
import com.melterio.scene.MainScene;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Animates one or more values over time. It is stepped by its scene's AnimationScheduler, which
 * runs as a scene action on each frame, so values advance with the rendered frames.
 */
public class PropertyAnimator extends Animator {
	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	private static final int SEEKED = 2;
	/**
	 * REVERSE is a repeatMode value and SEEKED a playingState value; both are 2, but they are
	 * never compared with the same field.
	 */
	private static final int REVERSE = 2;
	/**
	 * A repeatCount of -1 repeats forever; any other negative count never repeats.
	 */
	private static final int INFINITE = -1;

	/**
	 * One scheduler per scene, made on the first start of an animator in that scene. The value is
	 * weak too, because the scheduler holds its scene.
	 */
	private static final WeakHashMap<MainScene, WeakReference<AnimationScheduler>> schedulers =
			new WeakHashMap<MainScene, WeakReference<AnimationScheduler>>();

	private final XContext context;
	private AnimationScheduler scheduler;

	long startDelay = 0;
	/**
	 * Set once the start delay has begun to be timed; the scheduler sets it again when the delay
	 * has passed.
	 */
	boolean delayStarted = false;
	private long delayStartTime;
	private long startTime;
	/**
	 * -1 means no pending seek; endAnimation and reset set it back to -1.
	 */
	private long seekTime = -1;
	private long pauseTime;
	private boolean paused = false;
	private boolean resumed = false;

	private int playingState = STOPPED;
	private boolean playingBackwards = false;
	private int currentIteration = 0;
	private float currentFraction = 0f;
	private boolean started = false;
	private boolean running = false;
	private boolean startListenersCalled = false;
	private boolean finished = false;

	/**
	 * Milliseconds, the unit of System.currentTimeMillis used for seeks and steps.
	 */
	private long duration = 300;
	private int repeatCount = 0;
	private int repeatMode = 1;
	// Speeds up, then slows down.
	private Easing interpolator = new CosineEase();

	PropertyValuesHolder[] values;
	private ArrayList<AnimatorUpdateListener> updateListeners = null;

	public PropertyAnimator(XContext context) {
		this.context = context;
	}

	public static PropertyAnimator ofFloat(XContext context, float... values) {
		PropertyAnimator anim = new PropertyAnimator(context);
		anim.setFloatValues(values);
		return anim;
	}

	public static PropertyAnimator ofInt(XContext context, int... values) {
		PropertyAnimator anim = new PropertyAnimator(context);
		// Integer values: the interpolated float is truncated, so 0..10 at fraction 0.55 gives 5,
		// not 6.
		PropertyValuesHolder holder = new PropertyValuesHolder("", true);
		holder.setValues(values);
		anim.values = new PropertyValuesHolder[] { holder };
		return anim;
	}

	public static PropertyAnimator ofPropertyValuesHolder(XContext context, PropertyValuesHolder... values) {
		PropertyAnimator anim = new PropertyAnimator(context);
		anim.values = values;
		return anim;
	}

	public void setFloatValues(float... newValues) {
		if (newValues == null || newValues.length == 0) {
			return;
		}
		// Only the first holder's values are replaced; other holders keep theirs.
		if (values == null || values.length == 0) {
			values = new PropertyValuesHolder[] { new PropertyValuesHolder("", false) };
		}
		values[0].setValues(newValues);
	}

	public PropertyAnimator setDuration(long duration) {
		if (duration < 0) {
			throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
		}
		this.duration = duration;
		return this;
	}

	public void setStartDelay(long startDelay) {
		this.startDelay = startDelay;
	}

	public void setRepeatCount(int value) {
		repeatCount = value;
	}

	/**
	 * @param value 1: restart each repeat; 2: play every other repeat backwards.
	 */
	public void setRepeatMode(int value) {
		repeatMode = value;
	}

	/**
	 * A null interpolator makes the animation linear.
	 */
	public void setInterpolator(Easing value) {
		interpolator = value != null ? value : new LinearInterpolator();
	}

	public void addUpdateListener(AnimatorUpdateListener listener) {
		if (updateListeners == null) {
			updateListeners = new ArrayList<AnimatorUpdateListener>();
		}
		updateListeners.add(listener);
	}

	/**
	 * The value of the first (usually only) holder at the current frame: a Float, or an Integer
	 * for ofInt.
	 */
	public Object getAnimatedValue() {
		if (values != null && values.length > 0) {
			return values[0].getAnimatedValue();
		}
		return null;
	}

	/**
	 * The interpolated fraction of the current frame.
	 */
	public float getAnimatedFraction() {
		return currentFraction;
	}

	/**
	 * Jumps to the given time of the animation; before a start, the animation will start from
	 * there.
	 */
	public void setCurrentPlayTime(long playTime) {
		long currentTime = System.currentTimeMillis();
		if (playingState != RUNNING) {
			seekTime = playTime;
			playingState = SEEKED;
		}
		// Puts the start playTime ago: a playTime of 150 with duration 300 renders fraction 0.5
		// (before easing) now.
		startTime = currentTime - playTime;
		doAnimationFrame(currentTime);
	}

	private AnimationScheduler getScheduler() {
		if (scheduler != null) {
			return scheduler;
		}
		MainScene scene = context != null ? context.getScene() : null;
		AnimationScheduler handler;
		// The map is static and shared by every scene, so the lookup and the insert are locked
		// together.
		synchronized (schedulers) {
			WeakReference<AnimationScheduler> ref = schedulers.get(scene);
			handler = ref != null ? ref.get() : null;
			if (handler == null) {
				handler = new AnimationScheduler(scene);
				schedulers.put(scene, new WeakReference<AnimationScheduler>(handler));
			}
		}
		// Without a scene nothing runs; a later call looks again once the scene is set.
		if (scene != null) {
			scheduler = handler;
		}
		return handler;
	}

	@Override
	public void start() {
		if (paused) {
			// Starting a paused animator resumes it where it stopped.
			paused = false;
			// Not stepped yet: there is no paused time to skip.
			resumed = playingState != STOPPED;
			AnimationScheduler handler = getScheduler();
			// pause took it off animations; it is put back only if it had already been stepped.
			if (playingState != STOPPED && !handler.animations.contains(this)) {
				handler.animations.add(this);
			}
			handler.tick();
			return;
		}
		long seek = seekTime;
		AnimationScheduler handler = getScheduler();
		// Clears it from every scheduler list first, so restarting a running animator never leaves
		// it listed twice.
		handler.animations.remove(this);
		handler.pendingStart.remove(this);
		handler.running.remove(this);
		playingBackwards = false;
		currentIteration = 0;
		playingState = STOPPED;
		started = true;
		finished = false;
		delayStarted = false;
		handler.pendingStart.add(this);
		// With a delay, the start listeners and the first value wait until startAnimation runs
		// after the delay.
		if (startDelay == 0) {
			running = true;
			notifyStartListeners();
			// Sets the first value now, before the first frame runs.
			setCurrentPlayTime(seek >= 0 ? seek : 0);
			// Back to STOPPED so the first scheduled frame sets startTime from its own time minus
			// the kept seekTime: a seek of 100 and a frame at 5000 give startTime 4900.
			playingState = STOPPED;
		}
		handler.tick();
	}

	@Override
	public void cancel() {
		AnimationScheduler handler = getScheduler();
		// Only acts on an animator that is playing or waiting in a scheduler list; otherwise
		// nothing happens and no listener is called.
		if (playingState != STOPPED || handler.pendingStart.contains(this)
				|| handler.running.contains(this)) {
			// Only notify listeners if the animator has actually started
			if ((started || running) && listeners != null) {
				if (!running) {
					// Not running yet, so the start listeners were not called: call them now.
					notifyStartListeners();
				}
				// Copied so a listener may add or remove listeners during the callback.
				ArrayList<AnimatorListener> tmpListeners = new ArrayList<AnimatorListener>(listeners);
				for (AnimatorListener listener : tmpListeners) {
					listener.onAnimationCancel(this);
				}
			}
			// Listeners then get onAnimationEnd too, after onAnimationCancel.
			endAnimation(handler);
		}
	}

	@Override
	public void end() {
		AnimationScheduler handler = getScheduler();
		if (!handler.animations.contains(this) && !handler.pendingStart.contains(this)) {
			// Not started yet: get it ready for ending
			delayStarted = false;
			startAnimation(handler);
			started = true;
		}
		boolean backwards = playingBackwards;
		// With reverse repeats, an odd repeatCount ends on a backward pass: repeatCount 1 ends at
		// fraction 0.
		if (repeatCount > 0 && repeatMode == REVERSE) {
			// Ends on the value the last repeat would end on.
			backwards = (repeatCount & 1) == 1;
		}
		paused = false;
		animateValue(backwards ? 0f : 1f);
		endAnimation(handler);
	}

	/**
	 * Stops advancing at the current value; start() goes on from there.
	 */
	public void pause() {
		if ((started || running) && !paused) {
			paused = true;
			resumed = false;
			pauseTime = System.currentTimeMillis();
			// Null if never scheduled; then there is nothing to take off.
			if (scheduler != null) {
				scheduler.animations.remove(this);
			}
		}
	}

	@Override
	public boolean isRunning() {
		return (playingState == RUNNING || running) && !paused;
	}

	/**
	 * True once the animator has ended (run out, ended or cancelled) and not been started again.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Advances a running animator to the current time at once, without waiting for the next
	 * frame.
	 */
	public void step() {
		AnimationScheduler handler = getScheduler();
		// Only an animator already on the running list is stepped; reaching the end ends it here.
		if (handler.animations.contains(this) && doAnimationFrame(System.currentTimeMillis())) {
			endAnimation(handler);
		}
	}

	/**
	 * Stops the animator without calling any listener and puts it back to its unstarted state,
	 * keeping its current value.
	 */
	public void reset() {
		if (scheduler != null) {
			scheduler.animations.remove(this);
			scheduler.pendingStart.remove(this);
			scheduler.running.remove(this);
		}
		playingState = STOPPED;
		started = false;
		running = false;
		startListenersCalled = false;
		playingBackwards = false;
		delayStarted = false;
		paused = false;
		resumed = false;
		currentIteration = 0;
		seekTime = -1;
	}

	/**
	 * Stops the animator silently and drops its update listeners.
	 */
	public void release() {
		reset();
		if (updateListeners != null) {
			updateListeners.clear();
			updateListeners = null;
		}
	}

	private void notifyStartListeners() {
		if (listeners != null && !startListenersCalled) {
			ArrayList<AnimatorListener> tmpListeners = new ArrayList<AnimatorListener>(listeners);
			int numListeners = tmpListeners.size();
			for (int i = 0; i < numListeners; ++i) {
				tmpListeners.get(i).onAnimationStart(this);
			}
		}
		// Set even without listeners, so listeners added later are not told of this start.
		startListenersCalled = true;
	}

	/**
	 * Called by the scheduler when the animation starts running (after its delay, if any).
	 */
	void startAnimation(AnimationScheduler handler) {
		handler.animations.add(this);
		if (startDelay > 0) {
			// Listeners were already told in start() when there is no delay.
			running = true;
			notifyStartListeners();
		}
	}

	/**
	 * Called by the scheduler and by cancel/end: takes the animator off the scheduler and tells the
	 * listeners it ended.
	 */
	void endAnimation(AnimationScheduler handler) {
		handler.animations.remove(this);
		handler.pendingStart.remove(this);
		handler.running.remove(this);
		playingState = STOPPED;
		if ((started || running) && listeners != null) {
			if (!running) {
				// Not running yet, so the start listeners were not called: call them now.
				notifyStartListeners();
			}
			ArrayList<AnimatorListener> tmpListeners = new ArrayList<AnimatorListener>(listeners);
			int numListeners = tmpListeners.size();
			for (int i = 0; i < numListeners; ++i) {
				tmpListeners.get(i).onAnimationEnd(this);
			}
		}
		running = false;
		started = false;
		startListenersCalled = false;
		playingBackwards = false;
		paused = false;
		seekTime = -1;
		finished = true;
	}

	/**
	 * Times the start delay of a delayed animation; true once the delay has passed.
	 */
	boolean delayedAnimationFrame(long currentTime) {
		// The first frame only records the time, so the delay counts from the first scheduled
		// frame, not from start().
		if (!delayStarted) {
			delayStarted = true;
			delayStartTime = currentTime;
		} else {
			long deltaTime = currentTime - delayStartTime;
			// Strictly greater: with a delay of 200 begun at 1000, a frame at 1200 still waits,
			// and one at 1250 gives startTime 1200, 50 into the animation.
			if (deltaTime > startDelay) {
				// The delay ended: the animation starts at the moment it ended.
				startTime = currentTime - (deltaTime - startDelay);
				playingState = RUNNING;
				return true;
			}
		}
		return false;
	}

	/**
	 * Steps the animation to frameTime; true when it has reached its end.
	 */
	boolean doAnimationFrame(long frameTime) {
		if (playingState == STOPPED) {
			playingState = RUNNING;
			if (seekTime < 0) {
				startTime = frameTime;
			} else {
				startTime = frameTime - seekTime;
				// Now that it plays, the seek time is used up
				seekTime = -1;
			}
		}
		// A paused animator keeps its value and is never reported done.
		if (paused) {
			return false;
		} else if (resumed) {
			// Paused at 1000 and resumed on a frame at 1800: startTime moves 800 later.
			resumed = false;
			// The paused time is not part of the animation.
			startTime += frameTime - pauseTime;
		}
		// The frame time may be before the start time after a seek; never animate backwards.
		final long currentTime = Math.max(frameTime, startTime);
		return animationFrame(currentTime);
	}

	private boolean animationFrame(long currentTime) {
		boolean done = false;
		switch (playingState) {
		case RUNNING:
		case SEEKED:
			// A zero duration jumps straight to fraction 1.
			float fraction = duration > 0 ? (float) (currentTime - startTime) / duration : 1f;
			if (fraction >= 1f) {
				if (currentIteration < repeatCount || repeatCount == INFINITE) {
					// Time to repeat
					if (listeners != null) {
						ArrayList<AnimatorListener> tmpListeners = new ArrayList<AnimatorListener>(listeners);
						int numListeners = tmpListeners.size();
						for (int i = 0; i < numListeners; ++i) {
							tmpListeners.get(i).onAnimationRepeat(this);
						}
					}
					if (repeatMode == REVERSE) {
						playingBackwards = !playingBackwards;
					}
					// Frames may skip whole iterations: duration 300 and 750 elapsed give fraction
					// 2.5, so passed 2, fraction 0.5 and startTime 600 later.
					int passed = duration > 0 ? (int) fraction : 1;
					currentIteration += passed;
					fraction = fraction % 1f;
					startTime += duration * passed;
				} else {
					done = true;
					// fraction is at least 1 here, so this pins the last frame to exactly 1.
					fraction = Math.min(fraction, 1.0f);
				}
			}
			if (playingBackwards) {
				// Reversal flips the raw fraction, before easing.
				fraction = 1f - fraction;
			}
			animateValue(fraction);
			break;
		}
		return done;
	}

	private void animateValue(float fraction) {
		// Holders and getAnimatedFraction see the eased fraction, not the elapsed one.
		fraction = interpolator.interpolate(fraction);
		currentFraction = fraction;
		if (values != null) {
			int numValues = values.length;
			for (int i = 0; i < numValues; ++i) {
				values[i].calculateValue(fraction);
			}
		}
		if (updateListeners != null) {
			// Copied so a listener may change the list during the callback.
			ArrayList<AnimatorUpdateListener> tmpListeners = new ArrayList<AnimatorUpdateListener>(updateListeners);
			int numListeners = tmpListeners.size();
			for (int i = 0; i < numListeners; ++i) {
				tmpListeners.get(i).onAnimationUpdate(this);
			}
		}
	}
}
