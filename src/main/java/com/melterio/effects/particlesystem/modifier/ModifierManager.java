/*
 * Keeps a lazily created concurrent queue of particle emitters for one context. Each frame it
 * advances the enabled emitters that have a scene, and on clear it destroys the available ones.
 * Removal also detaches the emitter's view from the context's scene.
 */
package com.melterio.effects.particlesystem.modifier;

import com.melterio.callback.XContext;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ModifierManager {
	private XContext scene;
	private ConcurrentLinkedQueue<ParticleEmitter> particles;

	private ModifierManager(XContext scene) {
		this.scene = scene;
	}

	public static ModifierManager create(XContext scene) {
		return new ModifierManager(scene);
	}

	public boolean add(ParticleEmitter particleEmitter) {
		assert (particleEmitter != null);
		// The queue is created on the first add; until then remove, update and clear do nothing.
		if (particles == null) {
			particles = new ConcurrentLinkedQueue<ParticleEmitter>();
		}

		// An emitter that is already queued is rejected with false instead of being added a second
		// time.
		return particles.contains(particleEmitter) ? false : particles.add(particleEmitter);
	}

	public boolean remove(ParticleEmitter particleEmitter) {
		boolean result = false;

		if (particles != null) {
			// The view is removed from the scene before the queue is touched, and the return value
			// reflects only the queue removal.
			scene.getScene().removeView(particleEmitter);
			result = particles.remove(particleEmitter);
		}

		return result;
	}

	public void update(float delta) {

		if (particles != null) {
			for (ParticleEmitter particleEmitter : particles) {
				// Emitters with no scene, or disabled ones, are skipped but stay in the queue.
				if (particleEmitter.getScene() != null && particleEmitter.isEnabled()) {
					particleEmitter.getUpdater().update(delta);
				}
			}
		}
	}

	public void clear() {
		if (particles != null) {
			for (ParticleEmitter pe : particles) {
				// Only available emitters are destroyed, and the queue keeps all its entries.
				if (pe.isAvailable()) {
					pe.destroy();
				}
			}
		}
	}
}
