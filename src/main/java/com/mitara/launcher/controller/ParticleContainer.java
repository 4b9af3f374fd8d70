/*
 * Rectangle of size 1 by 1 that holds a particle emitter as its child. Registering the emitter
 * with the context's particle system is not done by the constructor; attachToScene and
 * detachFromScene add and remove it.
 */
package com.mitara.launcher.controller;

import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.view.Rectangle;

public class ParticleContainer extends Rectangle
{
	ParticleEmitter particleSystem;

	public ParticleContainer(ParticleEmitter emitter)
	{
	super(emitter.mXContext, 1.0F, 1.0F, 1, 1);
		particleSystem = emitter;
		addChild(emitter);
	}

	public ParticleEmitter getParticleSystem()
	{
	return particleSystem;
	}

	public void attachToScene()
	{
	particleSystem.mXContext.getParticleSystem().add(particleSystem);
	}

	public void detachFromScene()
	{
	particleSystem.mXContext.getParticleSystem().remove(particleSystem);
	}
}
