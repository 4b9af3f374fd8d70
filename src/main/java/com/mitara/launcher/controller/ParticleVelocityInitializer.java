package com.mitara.launcher.controller;

import com.melterio.effects.particlesystem.shape.ShapeGenerator;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Vector4;

/**
 * Generates particle velocities: a scaled horizontal speed and a randomized vertical speed.
 */
public class ParticleVelocityInitializer implements ShapeGenerator {
    /**
     * Defaults to 0 and is only copied by the cloning. Nothing shown assigns it.
     */
    private float speedX;
    private float speedScale;
    private float speedY;

    @Override
    public void generate(Vector4 point) {
        point.x = speedX * speedScale;
        // The vertical speed is scaled by a random factor from MathUtils.nextFloat().
        point.y =  speedY * MathUtils.nextFloat();
        point.z = 0.0F;
    }

    /**
     * Copies this generator, keeping the same speed values.
     */
    @Override
    public ShapeGenerator copy() {
        try {
            // The clone already copies every field, so the assignments below repeat values that
            // are already there.
            ParticleVelocityInitializer shape = (ParticleVelocityInitializer) super.clone();
            shape.speedScale = speedScale;
            shape.speedY = speedY;
            return shape;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }
}
