/*
 * Drives one particle emitter per tick: it calls the emitter's update listener before and after
 * the step, steps the target when it has a camera, updates mesh data for that camera once
 * available, and keeps frames requested while the emitter runs.
 */
package com.melterio.effects.particlesystem.emitter;

public class EmitterUpdater {

    final ParticleEmitter emitter;


    long lastTime;

    ParticleEmitter target;

    public EmitterUpdater(ParticleEmitter emitter, ParticleEmitter target) {
        this.emitter = emitter;
        this.lastTime = 0;
        this.target = target;
    }

    public void update(float tpf) {
        if (!this.emitter.enabled) {
            return;
        }

        boolean enableListener = this.emitter.updateListener != null;
        if (enableListener) {
            this.emitter.updateListener.onUpdate(this.target, tpf);
        }

        if (target != null && target.camera() != null) {
            target.step(tpf);
            if (target.isAvailable()) {
                target.applyToCamera(target.camera());
            } else {
                this.emitter.mXContext.requestRender();
            }
        }

        if (enableListener) {
            this.emitter.updateListener.onRemoved(this.target, tpf);
        }

        // Once emit marks the emitter stopped, render requests from here end and drawing can go
        // idle.
        if (!this.emitter.stopped) {
            this.emitter.mXContext.requestRender();
        }
    }

}
