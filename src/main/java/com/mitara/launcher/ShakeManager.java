/*
 * Singleton that coordinates two kinds of rectangle animation. shakeRectangles registers keyed
 * 0-to-1 animators that slide groups of rectangles toward destinations; startAnimations runs them,
 * and AnimationEndListener runs the key's end actions once all of them finish. startShake runs one
 * repeating 80 ms animator whose RotateListener and ShakeEndListener share the phase, angle and
 * corner fields here. Only one shake runs at a time, and reset stops it.
 */
package com.mitara.launcher;

import com.melterio.animation.Interpolator3;
import com.melterio.animation.PropertyAnimator;
import com.melterio.graphics.Vector4;
import com.melterio.view.Rectangle;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ShakeManager {

	private static ShakeManager instance=new ShakeManager();
	Vector4 center;
	Vector4 offset;
	Vector4 cornerPoint;
	int phase = 0;
	float appliedAngle = 0;
	float startAngle = 0;
	float endAngle = 0;
	float currentAngle = 0;
	private PropertyAnimator animator = null;

	/**
	 * Per key, the animators still pending and the actions to run once all of them have ended.
	 */
	ConcurrentHashMap<String, ConcurrentLinkedQueue<PropertyAnimator>> animatorsByKey = null;
	ConcurrentHashMap<String, ConcurrentLinkedQueue<Runnable>> endActionsByKey = null;

	private ShakeManager(){
		if(animatorsByKey==null)
			animatorsByKey = new ConcurrentHashMap<String, ConcurrentLinkedQueue<PropertyAnimator>>();

		if(endActionsByKey==null)
			endActionsByKey = new ConcurrentHashMap<String, ConcurrentLinkedQueue<Runnable>>();
	}

	public static ShakeManager getInstance(){
		return instance;
	}

	/**
	 * The key must already have a queue, which shakeRectangles creates.
	 */
	public boolean addEndAction(String key, Runnable onEnd){
		assert(key!=null);
		return endActionsByKey.get(key).add(onEnd);
	}

	public boolean cancelAnimations(String key) {
		if(animatorsByKey.get(key)!=null){
			for(PropertyAnimator anim:animatorsByKey.get(key)){
				anim.cancel();
			}
		}
		return animatorsByKey.remove(key)!=null;
	}

	public void startAnimations(String key){
		assert(key!=null);
		if(animatorsByKey.get(key)!=null){
			for(PropertyAnimator anim:animatorsByKey.get(key)){
				anim.start();
			}
		}
	}

	/**
	 * Builds and registers the animator but does not start it; startAnimations(key) does that.
	 * Each offset is the destination minus the current position, so (100,50) to (160,20) gives
	 * (60,-30). Calls with the same key join the same group.
	 */
	public void shakeRectangles(String key, Rectangle[] rectangles, Vector4[] destination, long delay, long duration, Runnable onEnd){
		assert(rectangles!=null);
		assert(destination!=null);
		assert(rectangles.length>=destination.length);
		Vector4[] offsets = new Vector4[rectangles.length];
		for (int i = 0; i < offsets.length; i++) {
			offsets[i] = destination[i].copy().subtract(rectangles[i].getPosition(1));
		}

		if(!animatorsByKey.containsKey(key)){
			animatorsByKey.put(key, new ConcurrentLinkedQueue<PropertyAnimator>());
		}

		if(!endActionsByKey.containsKey(key)){
			endActionsByKey.put(key, new ConcurrentLinkedQueue<Runnable>());
		}

		final PropertyAnimator anim = PropertyAnimator.ofFloat(rectangles[0].mXContext, new float[]{0,1});
		animatorsByKey.get(key).add(anim);
		anim.setDuration(duration);
		anim.setStartDelay(delay);
		anim.addListener(new AnimationEndListener(this, onEnd, key, anim));
		anim.addUpdateListener(new TranslateListener(this, rectangles, offsets));
	}

	public void startShake(Rectangle rectangle, float bloom, float closeRange){

		// Starts only when there is no shake yet or the previous one has finished.
		if(animator==null || animator.isFinished()){
			center = rectangle.getCenter();
			offset = center.copy();
			cornerPoint = center.copy();
			computeCorner(cornerPoint);
			animator = PropertyAnimator.ofFloat(rectangle.mXContext, new float[]{0,1});
			animator.setDuration((long)80);
			animator.setRepeatCount(-1);
			animator.setRepeatMode(1);
			animator.setInterpolator(new Interpolator3((byte) 2));
			animator.addUpdateListener(new RotateListener(this, rectangle));
			animator.addListener(new ShakeEndListener(this, rectangle));
			animator.start();
		}
	}

	public void reset(){
		// end() runs while the listeners are still attached, and the animator is released only
		// after that. The state is zeroed even when nothing was running.
		if(animator!=null && animator.isRunning()){
			animator.end();
			animator.removeAllListeners();
			animator.release();
		}
		animator = null;
		phase = 0;
		appliedAngle = 0;
		startAngle = 0;
		endAngle = 0;
		currentAngle = 0;
	}

	/**
	 * Writes only x and y. Phase 0 gives (-2,+2) from the centre, 1 gives (+2,-2), 2 gives (+2,+2)
	 * and 3 gives (-2,-2); any other phase leaves the output unchanged. Needs center set by
	 * startShake.
	 */
	Vector4 computeCorner(Vector4 output) {

		if(output==null)
			output = new Vector4();

		switch (phase) {
		case 0:
			output.x = center.x - 2;
			output.y = center.y + 2;
			break;
		case 1:
			output.x = center.x + 2;
			output.y = center.y - 2;
			break;
		case 2:
			output.x = center.x + 2;
			output.y = center.y + 2;
			break;
		case 3:
			output.x = center.x - 2;
			output.y = center.y - 2;
			break;
		}

		return output;
	}
	
	/**
	 * Target angle per phase: 2 for phases 0 and 1, -2 for phases 2 and 3, and 0 otherwise.
	 */
	final float getPhaseOffset(){
		switch(phase){
		case 0:
		case 1: return 2;
		case 2:
		case 3: return -2;
		default: return 0;
		}
	}

}
