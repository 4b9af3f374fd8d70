/*
 * Animator update listener that copies the animator's current integer value into the snowflake
 * effect's speed on each update, so filter uses the latest value.
 */
package com.mitara.launcher.controller;

import com.melterio.animation.PropertyAnimator;
import com.melterio.animation.AnimatorUpdateListener;

class ValueChangeListener
	implements AnimatorUpdateListener
{

	final SnowflakeEffect owner;

	ValueChangeListener(SnowflakeEffect effect)
	{

owner = effect;
	}

	@Override
	public void onAnimationUpdate(PropertyAnimator propertyanimator)
	{
		int i = ((Integer)propertyanimator.getAnimatedValue()).intValue();
		owner.speed = i;
	}
}
