/*
 * A touch-point flash effect: a Rectangle that owns a single textured triangle particle emitter
 * and registers it with the context's particle system. The emitter is built once in the
 * constructor, started by startFlash only when touch-point effects are enabled in LauncherConfig,
 * and stopped automatically by the onUpdate hook once its accumulated time passes lifetime.
 */
package com.mitara.launcher.controller;

import com.mitara.launcher.R;
import com.melterio.callback.XContext;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.particlesystem.modifier.ModifierListener;
import com.melterio.effects.particlesystem.shape.SphereShape;
import com.melterio.effects.particlesystem.particle.ParticleType;
import com.melterio.graphics.Color;
import com.melterio.graphics.Vector4;
import com.melterio.product.app.LauncherConfig;
import com.melterio.render.Material;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

public class FlashParticleView extends Rectangle implements ModifierListener {

    /**
     * Flash duration compared against elapsed in onUpdate, in the same units as dt multiplied by
     * 1000.
     */
    private static long lifetime = 500;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    // Flash Particle.
    ParticleEmitter flash;
    private boolean active = true;

    /**
     * Reset to zero by startFlash and grown in onUpdate; it is not reset by stopFlash.
     */
    float elapsed = 0.0f;
    XContext context;

    public FlashParticleView(XContext context, float scaleX, float scaleY) {
        super(context, scaleX, scaleY, 1, 1);
        this.context = context;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        setupFlash();
        setTouchable(false);
        // The emitter is made untouchable as well as the rectangle, so neither one receives touch
        // input.
        this.flash.setTouchable(false);
    }

    private void setupFlash() {
        flash = new ParticleEmitter(context, "Flash", ParticleType.Triangle, 10);
        // The flash texture is a strip of 3 by 1 images, selected per particle through the image
        // index set below.
        Material flashMat = MaterialHelper.createMaterialFromResource(context, null, R.drawable.flash, "Texture", "shader/Light/Particle.j3md");
        flash.materials().add(flashMat);
        flashMat.setDepthTest(false);
        flashMat.setBlendMode(3);
        flash.setImagesX(3);
        flash.setImagesY(1);
        flash.setUseImageIndex(true);
        flash.setUseRotation(true);
        // Particles fade in: the start colour has alpha 0 and the end colour alpha 1.
        Color particleColor = new Color(0.9f, 0.77f, 0.35f, 1.0f);
        flash.setEndColor(particleColor);
        particleColor = new Color(1.0f, 0.8f, 0.36f, 0.0f);
        flash.setStartColor(particleColor);
        flash.setStartSize(0.1f);
        flash.setEmitRate(1.0f);
        flash.setWind(0.0f, 0.0f, 0.0f);
        flash.setMinLife(0.75f);
        flash.setMaxLife(0.80f);
        flash.getEffect().setInitialVelocity(new Vector4(0.0f, 2.0f, 0.0f));
        flash.getEffect().setDamping(1.0f);
        flash.setColorModifier(new SphereShape(Vector4.ZERO, 0.2f));
        addChild(flash);
        // The emitter is added both as a child of this view and to the context's particle system;
        // ClearChildrenAction shows the matching removal from both places.
        context.getParticleSystem().add(flash);
        flash.setScale(scaleX, scaleY, 1.0f, new Vector4(0f, 0f, 0f));
        // Registering this view as the update listener is what lets onUpdate stop the flash after
        // lifetime.
        flash.setEffectUpdateListener(this);
    }

    public void startFlash() {
        // When touch-point effects are off, the emitter is not started and elapsed keeps its old
        // value.
        if (LauncherConfig.isTouchPointEffect()) {
            flash.start();
            elapsed = 0.0f;
        }
    }

    public void stopFlash() {
        flash.stop();
    }

    @Override
    public void onUpdate(ParticleEmitter emitter, float dt) {
        // For example, with a dt of 0.016 each update adds 16, so after 32 updates elapsed is 512,
        // which exceeds 500 and stops the emitter.
        elapsed += dt * 1000;
        if(elapsed > lifetime) {
            emitter.stop();
        }
    }

    @Override
    public void onAdded(ParticleEmitter emitter) {
        // The emitter is disabled as soon as it is added, so nothing is emitted until startFlash
        // runs.
        emitter.setEnabled(false);
    }
        
    @Override
    public void onRemoved(ParticleEmitter emitter, float dt) {
    }
}
