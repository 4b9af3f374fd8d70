/*
 * Animator listener attached by SnowflakeEffect whose four callbacks all do nothing; the effect
 * reference it stores is never read.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.Animator;
import com.melterio.animation.AnimatorListener;

class EmptyAnimatorListener
	implements AnimatorListener
{

	final SnowflakeEffect owner;

	EmptyAnimatorListener(SnowflakeEffect effect)
	{

owner = effect;
	}

	@Override
	public void onAnimationStart(Animator animator)
	{
	}

	@Override
	public void onAnimationEnd(Animator animator)
	{
	}

	@Override
	public void onAnimationCancel(Animator animator)
	{
	}

	@Override
	public void onAnimationRepeat(Animator animator)
	{
	}
}
