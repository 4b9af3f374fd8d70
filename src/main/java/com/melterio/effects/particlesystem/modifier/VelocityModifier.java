/*
 * Places each new particle at a point from a shape generator. It then gives the particle a
 * starting velocity that interpolates, by the damping weight, between the configured initial
 * velocity and a random vector of the same speed. Per-step filtering leaves particles unchanged.
 * The transient vectors are scratch space reused by every initialize call on an instance.
 */
package com.melterio.effects.particlesystem.modifier;

import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.shape.ShapeGenerator;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Vector4;

public class VelocityModifier implements Modifier {
	protected transient Vector4 acceleration = new Vector4();
	protected Vector4 initialVelocity = new Vector4();
	/**
	 * Used as the interpolation weight between the initial velocity and the random vector.
	 */
	protected float damping = .2f;
	protected transient Vector4 position = new Vector4();
	protected transient Vector4 velocity = new Vector4();
	/**
	 * Stays (1,1,1) and is subtracted from the doubled random vector to centre each axis on zero.
	 */
	Vector4 scale = new Vector4(1, 1, 1);

	@Override
	public java.lang.Object clone() {
		return copy();
	}

	@Override
	public void initialize(Particle particle, ShapeGenerator shape) {
		// The shape writes into the shared scratch vector, and its coordinates are then copied
		// into the particle.
		shape.generate(position);

		particle.positionX = position.x;
		particle.positionY = position.y;
		particle.positionZ = position.z;

		initializeVelocity(particle);
	}

	protected void initializeVelocity(Particle particle) {
		// Only the x, y and z components of the initial velocity are used.
		velocity.set(initialVelocity.x, initialVelocity.y, initialVelocity.z);
		// random direction in [-1, 1] per axis, scaled to the initial speed
		acceleration.set(MathUtils.nextFloat(), MathUtils.nextFloat(), MathUtils.nextFloat());
		// Doubling then subtracting scale maps each axis, so a random 0.25 becomes 0.5 - 1 = -0.5.
		acceleration.scaleBy(2);
		acceleration.subtract(scale);
		// Scaling by the initial speed matches magnitudes: an initial velocity of (3,0,4) has
		// length 5, so an axis value of -0.5 becomes -2.5.
		acceleration.scaleBy(initialVelocity.length());

		velocity.lerpInPlace(acceleration, damping);

		particle.velocityX = velocity.x;
		particle.velocityY = velocity.y;
		particle.velocityZ = velocity.z;
	}

	@Override
	public Modifier copy() {
		try {
			// super.clone copies fields shallowly, so only initialVelocity gets its own vector;
			// the scratch vectors and scale stay shared with the original.
			VelocityModifier clone = (VelocityModifier) super.clone();
			clone.initialVelocity = initialVelocity.copy();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError();// we support clone
		}
	}

	@Override
	public void setInitialVelocity(Vector4 initialVelocity) {
		this.initialVelocity.set(initialVelocity);
	}

	@Override
	public void setDamping(float damping) {
		this.damping = damping;
	}

	@Override
	public Particle filter(ParticleEmitter emitter, Particle particle, float delta) {
		// Returns the same particle, so this modifier acts only when a particle is initialized.
		return particle;
	}

}
