/*
 * A particle mesh that reserves base mesh storage for its capacity but ignores every data setup,
 * per-frame update and image grid call, so the mesh contents stay as the base constructor left
 * them.
 */
package com.melterio.effects.particlesystem.particle;

import com.melterio.camera.Camera2;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.util.Matrix2;

public class EmptyParticleMesh extends ParticleMesh {
	public EmptyParticleMesh(int capacity) {
		super(capacity);
	}

	@Override
	public void initParticleData(ParticleEmitter emitter, int size) {
		return;
	}

	@Override
	public void updateParticleData(Particle[] particles, Camera2 camera, Matrix2 modelMatrix) {
		return;
	}

	@Override
	public void setImagesXY(int imageColumns, int imageRows) {
		return;
	}

}
