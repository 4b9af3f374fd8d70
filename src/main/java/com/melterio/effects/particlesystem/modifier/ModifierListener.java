/*
 * Callbacks tied to an emitter's lifecycle: when it is added, on each update with the elapsed
 * delta, and when it is removed.
 */
package com.melterio.effects.particlesystem.modifier;

import com.melterio.effects.particlesystem.emitter.ParticleEmitter;

public interface ModifierListener {
	void onAdded(ParticleEmitter particleEmitter);

	void onUpdate(ParticleEmitter particleEmitter, float delta);

	void onRemoved(ParticleEmitter particleEmitter, float delta);
}
