/*
 * Declares what a particle modifier must do: set a particle's start position and velocity from a
 * shape, adjust particles on each step, and produce a copy of itself.
 */
package com.melterio.effects.particlesystem.modifier;

import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.shape.ShapeGenerator;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.graphics.Vector4;

/**
 * Extending Cloneable lets implementations call Object.clone inside copy without it throwing
 * CloneNotSupportedException.
 */
public interface Modifier extends Cloneable {
	// initial velocity
	void setInitialVelocity(Vector4 velocity);

	// set damping
	void setDamping(float damping);

	// update particle attribute
	Particle filter(ParticleEmitter particleEmitter, Particle particle, float delta);

	// initialize the value
	void initialize(Particle particle, ShapeGenerator shape);

	// copy
	Modifier copy();

}
