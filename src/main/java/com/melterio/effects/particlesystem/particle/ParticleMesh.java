/*
 * Abstract mesh for particle rendering. Subclasses set up per-particle geometry for an emitter,
 * refresh it from particle state with the camera and model matrix, and take an image grid for
 * texture tiling.
 */
package com.melterio.effects.particlesystem.particle;

import com.melterio.camera.Camera2;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.mesh.Mesh;
import com.melterio.util.Matrix2;

public abstract class ParticleMesh extends Mesh {
    public ParticleMesh(int capacity) {
        // The base mesh is sized from the capacity, so 100 particles pass 400 and 200, matching
        // the four corners and two triangles per quad that ParticleTriMesh builds.
        super(capacity * 4, true, true, true, capacity * 2);
    }

    public abstract void initParticleData(ParticleEmitter emitter, int size);

    public abstract void updateParticleData(Particle[] particleData, Camera2 camera, Matrix2 modelMatrix);

    public abstract void setImagesXY(int imageColumns, int imageRows);
}
