/*
 * Velocity modifier that makes particles drift like snow. For each particle, it pushes the x
 * velocity left or right at random, scaled by speed and f, and copies the RGB of the emitter's end
 * colour. Depth picks the image and size, particles past the screen's sides or bottom get almost
 * no life, and particles above y -50 are stopped. A PropertyAnimator with repeat count -1 and 1000
 * ms duration drives speed through the values 1, 25, 1, and setRunning starts or cancels it.
 */
package com.mitara.launcher.controller;

import android.util.DisplayMetrics;

import com.melterio.animation.PropertyAnimator;
import com.melterio.callback.XContext;
import com.melterio.effects.particlesystem.modifier.VelocityModifier;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Color;

import java.util.Random;

public class SnowflakeEffect extends VelocityModifier
{
	private PropertyAnimator animator;
	/**
	 * Written by ValueChangeListener on each animator update and read by filter; it starts at 1.
	 */
	float speed;
	private XContext context;
	private Random random;
	private DisplayMetrics metrics;

	public SnowflakeEffect(XContext xContext)
	{
		animator = null;
		speed = 1.0F;
		context = null;
		random = null;
		metrics = null;
		context = xContext;
		// Seeded from the clock, so the left and right choices differ between runs.
		random = new Random(System.currentTimeMillis());
		metrics = xContext.getActivity().getResources().getDisplayMetrics();
		initAnimator();
	}

	/**
	 * true starts the animator and false cancels it; filter keeps running either way with the last
	 * speed.
	 */
	public void setRunning(boolean flag)
	{
	if(flag)
			animator.start();
		else
			animator.cancel();
	}

	private void initAnimator()
	{
	// Keyframes 1, 25, 1, so speed rises to 25 and falls back to 1 within each cycle.
	int ai[] = new int[3];
		ai[0] = 1;
		ai[1] = 25;
		ai[2] = 1;
		animator = PropertyAnimator.ofInt(context, ai);
		animator.setRepeatCount(-1);
		animator.addUpdateListener(new ValueChangeListener(this));
		animator.addListener(new EmptyAnimatorListener(this));
		animator.setDuration(1000L);
	}

	@Override
	public Particle filter(ParticleEmitter particleemitter, Particle particle, float f)
	{
		Particle particle1 = particle;
		// The sign of the approximate sine of y gives the push direction before the random flip,
		// e.g. speed 10 and f 0.016 change velocityX by 0.16 either way; a sine of 0 leaves it
		// unchanged.
		float f1 = MathUtils.sinApprox(((Particle) (particle1)).positionY);
		Color color = particleemitter.getEndColor();
		// Drift sideways in a random direction
		if(random.nextBoolean())
			particle1.velocityX = particle1.velocityX + speed * f * Math.signum(f1);
		else
			particle1.velocityX = particle1.velocityX + -speed * f * Math.signum(f1);
		particle1.colorA = 0.99999F;
		particle1.colorR = ((Color) (color)).red;
		particle1.colorG = ((Color) (color)).green;
		particle1.colorB = ((Color) (color)).blue;
		// Pick image and size by depth
		float f2 = particle1.positionZ;
		// Depth bands: z under 300 uses image 0 at 0.8 size, 300 up to 800 uses image 2 at
		// unchanged size, and 800 or more uses image 0 at 1.8 size; e.g. z 500 gives image 2.
		if(f2 < 300.0F)
		{
			particle1.imageIndex = 0;
			// The emitter sets the size from the particle's life before every pass, so the factor
			// does not compound.
			particle1.size = (float)((double)particle1.size * 0.8000000000000000D);
		} else if(300.0F <= f2 && f2 < 800.0F)
		{
			particle1.imageIndex = 2;
			particle1.size = particle1.size * 1.000000F;
		} else
		{
			particle1.imageIndex = 0;
			particle1.size = (float)((double)particle1.size * 1.800000E+000D);
		}
		// Let particles leaving the screen die almost at once
		if(particle1.positionX > (float)(metrics.widthPixels + 1) || particle1.positionX < -1F || particle1.positionY > (float)(metrics.heightPixels + 1))
			particle1.life = 0.00001F;
		// All three velocities are zeroed, so particles above y -50 hold still; their life is not
		// changed.
		if(particle1.positionY < -50F)
		{
			particle1.velocityX = 0.000000F;
			particle1.velocityY = 0.000000F;
			particle1.velocityZ = 0.000000F;
		}
		return particle;
	}
}
