/*
 * A rectangle view holding groups of particle containers built on the scene's particle system. The
 * constructor stores the scene and an origin taken from its first two int arguments.
 * clearParticles tears every group down, detaching each system from the scene, stopping its
 * emission and removing the container from this view.
 */
package com.mitara.launcher.controller;

import com.melterio.callback.XContext;
import com.melterio.effects.particlesystem.particle.ParticleMesh;
import com.melterio.input.adapter.ActionTask;
import com.melterio.material.MaterialDef;
import com.melterio.graphics.Color;
import com.melterio.render.Material;
import com.melterio.view.Rectangle;

import java.util.ArrayList;
import java.util.Timer;

public class ParticleView extends Rectangle{

    /**
     * Three opaque colors; PALETTE_HALF_ALPHA repeats the same RGB values at alpha 0.5.
     */
    public static final Color[] PALETTE = {
            new Color(0.22745098f, 0.09803922f, 0.09019608f, 1f),
            new Color(0.1254902f, 0.02745098f, 0.03137255f, 1f),
            new Color(0.3372549f, 0.12156863f, 0.12156863f, 1f),
    };
    public static final Color[] PALETTE_HALF_ALPHA = {
            new Color(0.22745098f, 0.09803922f, 0.09019608f, 0.5f),
            new Color(0.1254902f, 0.02745098f, 0.03137255f, 0.5f),
            new Color(0.3372549f, 0.12156863f, 0.12156863f, 0.5f),
    };

    private static String processName = "ParticleProcess";
    private static String targetWidthName = "TargetWidth";

    public float size = 13;
    /**
     * baseSize takes the value size has at construction, 13, and does not follow later changes to
     * size.
     */
    public float baseSize = size;

    /**
     * Each list entry is one group, an array of containers that clearParticles removes together.
     */
    ArrayList<ParticleContainer[]> particleGroups = null;
    private Timer timer = null;
    ParticleVelocityInitializer[] emitters = new ParticleVelocityInitializer[3];
    Material material = null;
    ParticleMesh renderer = null;

    MaterialDef handler = null;

    private float originX;
    private float originY;
    final XContext scene;

    ActionTask touchAdapter = new ClearChildrenAction(this);

    /**
     * values must hold at least two entries; values[0] and values[1] become originX and originY,
     * so (120, 300) sets the origin to x 120, y 300.
     */
    public ParticleView(XContext scene, int...values) {
        super(scene, 1f, 1f, 1, 1);
        assert scene != null;
        setName("razer");
        this.scene = scene;
        originX = values[0];
        originY = values[1];
        init();
    }

    void init() {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void reset() {
    }

    public void clearParticles() {
        if ( particleGroups != null && !particleGroups.isEmpty() ) {
            // Every group is released from the scene's particle system before clear() drops them
            // from the list.
            for ( int i=0; i<particleGroups.size(); i++ ) {
                for ( int j=0; j< particleGroups.get(i).length; j++ ) {
                    ParticleContainer particle = particleGroups.get(i)[j];
                    scene.getParticleSystem().remove(particle.getParticleSystem());
                    // Emission is set to zero and the system disabled once it has left the scene's
                    // particle system.
                    particle.getParticleSystem().setEmitRate(0);
                    particle.getParticleSystem().setEnable(false);

                    removeChild(particle);
                }
            }
            // The list object is kept and only emptied, so later groups can be added to it again.
            particleGroups.clear();
        }
    }

}
