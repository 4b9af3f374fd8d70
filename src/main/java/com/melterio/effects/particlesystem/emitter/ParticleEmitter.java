/*
 * Simulates a fixed pool of particles and feeds them to a point or triangle mesh. Live particles
 * are kept packed at the front of the array: emit ages each one, kills expired ones, swaps
 * survivors into the first free slot, then spawns new particles at emitRate using a time
 * accumulator. EmitterUpdater calls step and applyToCamera each tick, and emit sets the stopped
 * flag once every slot was free at the start of a pass, which ends the updater's render requests.
 * stop and start change only the emit rate and these flags; live particles are not killed by stop.
 */
package com.melterio.effects.particlesystem.emitter;

import com.melterio.callback.XContext;
import com.melterio.camera.Camera2;
import com.melterio.effects.particlesystem.modifier.Modifier;
import com.melterio.effects.particlesystem.modifier.ModifierListener;
import com.melterio.effects.particlesystem.modifier.VelocityModifier;
import com.melterio.effects.particlesystem.shape.FixedShape;
import com.melterio.effects.particlesystem.shape.ShapeGenerator;
import com.melterio.effects.particlesystem.particle.EmptyParticleMesh;
import com.melterio.effects.particlesystem.particle.Particle;
import com.melterio.effects.particlesystem.particle.ParticleMesh;
import com.melterio.effects.particlesystem.particle.ParticleTriMesh;
import com.melterio.effects.particlesystem.particle.ParticleType;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.Color;
import com.melterio.graphics.Vector4;
import com.melterio.util.Matrix2;
import com.melterio.util.TempVars;
import com.melterio.view.ViewNode;

public class ParticleEmitter extends ViewNode implements Cloneable {

    /**
     * Shared defaults; the constructor swaps in its own copies of both before use.
     */
    private static final ShapeGenerator DEFAULT_COLOR_MODIFIER = new FixedShape(Vector4.ZERO);
    private static final Modifier DEFAULT_EFFECT = new VelocityModifier();
    /**
     * Package-visible so EmitterUpdater can read them directly.
     */
    boolean enabled = true;
    ModifierListener updateListener;
    private Particle[] particles;
    private ShapeGenerator colorModifier = DEFAULT_COLOR_MODIFIER;
    private Modifier effect = DEFAULT_EFFECT;
    /**
     * Particles per second; 0 stops spawning and also freezes the accumulator.
     */
    private float emitRate = 20;
    /**
     * Seconds of emission time not yet turned into particles; the remainder carries over between
     * frames.
     */
    private float emitAccumulator = 0;
    private float minLife = 3f;
    private float maxLife = 7f;
    private Vector4 gravity = new Vector4(0, 0.1f, 0);
    private Vector4 wind = new Vector4(Vector4.ZERO);
    private int imagesX = 1;
    private int imagesY = 1;
    public int bucket = 1;
    private Color startColor = new Color(0.9f, 0.9f, 0.9f, 0.7f);
    private Color endColor = new Color(0.1f, 0.1f, 0.1f, 0.0f);
    private float startSize = 0.2f;
    private float endSize = 2f;
    private boolean useRotation;
    private float spinSpeed;
    private boolean randomRotation = true;
    private boolean useImageIndex;
    private boolean isPaused;
    private transient Vector4 tempVector = new Vector4(), tempVector2 = new Vector4();
    private transient Color tempColor = new Color();
    /**
     * Pool bookkeeping: lastAliveIndex is the highest live slot (-1 when none), firstDeadIndex the
     * lowest free slot that emit compacts survivors into.
     */
    private int firstDeadIndex, lastAliveIndex;
    boolean dirty = false;
    boolean stopped = false;
    /**
     * Rate that start() restores; the constructor overrides this initializer with maxParticles.
     */
    private float initialEmitRate = emitRate;
    /**
     * Keeps the first pass after construction or start from marking the emitter stopped while the
     * pool is still empty.
     */
    private boolean firstFrame = true;
    private ParticleType particleType;
    private EmitterUpdater updater;
    private ParticleMesh mesh;

    /**
     * Example: maxParticles 100 leaves emitRate at 20 but sets initialEmitRate to 100, so a later
     * start() emits 100 per second unless setEmitRateInternal changed it.
     */
    public ParticleEmitter(XContext context, String name,
                           ParticleType type, int maxParticles) {
        super(context, maxParticles * 3 * 2, maxParticles * 2, true, true, true);
        this.setBucket(8);
        this.particleType = type;
        this.colorModifier = this.colorModifier.copy();
        this.effect = this.effect.copy();
        this.updater = new EmitterUpdater(this, this);

        // Point and Triangle are the only accepted types; any other value throws before the pool
        // is allocated.
        switch (type) {
            case Point:
                this.mesh = new EmptyParticleMesh(maxParticles);
                this.setMesh(this.mesh);
                break;
            case Triangle:
                this.mesh = new ParticleTriMesh(maxParticles);
                if (this.getMesh() != null) {
                    this.getMesh().destroy();
                }
                this.setMesh(this.mesh);
                break;
            default:
                throw new IllegalStateException("Unrecognized particle type: "
                        + type);
        }

        // initParticles needs the mesh chosen above, since it sizes the mesh's particle data and
        // image grid.
        this.initParticles(maxParticles);
        this.setName("ParticleEmitter");
        initialEmitRate = maxParticles;
    }
    
    public void setEffectUpdateListener(ModifierListener listener) {
    	this.updateListener = listener;
    }
    
    @Override
    public ParticleEmitter clone() {
        // A new emitter with its own pool, mesh and modifiers, set up as this one is.
        ParticleEmitter copy = new ParticleEmitter(mXContext, getName(), particleType, particles.length);
        // Only configuration is copied: live particles, paused and stopped state start fresh,
        // while the update listener instance is shared.
        copy.setName(getName());
        copy.updateListener = updateListener;
        copy.colorModifier = colorModifier.copy();
        copy.effect = effect.copy();
        copy.emitRate = emitRate;
        copy.initialEmitRate = initialEmitRate;
        copy.minLife = minLife;
        copy.maxLife = maxLife;
        copy.gravity.set(gravity);
        copy.wind.set(wind);
        copy.setImagesX(imagesX);
        copy.setImagesY(imagesY);
        copy.bucket = bucket;
        copy.startColor.set(startColor);
        copy.endColor.set(endColor);
        copy.startSize = startSize;
        copy.endSize = endSize;
        copy.useRotation = useRotation;
        copy.spinSpeed = spinSpeed;
        copy.randomRotation = randomRotation;
        copy.useImageIndex = useImageIndex;
        copy.enabled = enabled;
        return copy;
    }

    public void setColorModifier(ShapeGenerator input) {
        colorModifier = input;
    }

    public void setEffect(Modifier effect) {
        this.effect = effect;
    }

    public Modifier getEffect() {
        return effect;
    }

    /**
     * Replaces the whole pool, discarding any live particles; the mesh is resized to match and
     * both indexes reset to an empty pool.
     */
    public final void initParticles(int count) {
        particles = new Particle[count];
        for (int i = 0; i < count; i++) {
            particles[i] = new Particle();
        }
        this.mesh.initParticleData(this, particles.length);
        this.mesh.setImagesXY(imagesX, imagesY);

        firstDeadIndex = 0;
        lastAliveIndex = -1;
    }

    /**
     * If true, each spawned particle gets a random initial angle. Defaults to false.
     */
    public void setUseRotation(boolean useRotation) {
        this.useRotation = useRotation;
    }

    /**
     * If true, a random image of the imagesX/Y tile is chosen when a particle
     * is spawned. If false, the particle's life selects the image, dividing
     * life into segments based on the number of particle images. Defaults to
     * false.
     */
    public void setUseImageIndex(boolean useImageIndex) {
        this.useImageIndex = useImageIndex;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * Copies the components, so later changes to the argument do not affect the emitter.
     */
    public void setStartColor(Color startColor) {
    	this.startColor.set(startColor.red, startColor.green, startColor.blue, startColor.alpha);
    }

    /**
     * Changes the current rate only; start() still restores initialEmitRate.
     */
    public void setEmitRate(float emitRate) {
        this.emitRate = emitRate;
    }

    public void setGravity(Vector4 gravity) {
        this.gravity.set(gravity);
    }

    public void setWind(float x, float y, float z) {
        gravity.x = x;
        gravity.y = y;
        gravity.z = z;
    }

    public void setMaxLife(float maxLife) {
        this.maxLife = maxLife;
    }

    /**
     * The mesh is updated at once so its image grid matches.
     */
    public void setImagesX(int imagesX) {
        this.imagesX = imagesX;
        this.mesh.setImagesXY(this.imagesX, imagesY);
    }

    public void setImagesY(int imagesY) {
        this.imagesY = imagesY;
        this.mesh.setImagesXY(imagesX, this.imagesY);
    }

    public void setMinLife(float minLife) {
        this.minLife = minLife;
    }

    public Color getEndColor() {
        return startColor;
    }

    public void setEndColor(Color endColor) {
    	this.endColor.set(endColor);
    }

    /**
     * Also sets the rate that start() restores.
     */
    public void setEmitRateInternal(float emitRate) {
        this.emitRate = emitRate;
        this.initialEmitRate = emitRate;
    }

    public void setStartSize(float startSize) {
        this.startSize = startSize;
    }

    /**
     * Takes the slot right after the last live one, so it relies on emit having packed survivors;
     * returns null when the pool is full.
     */
    private Particle spawnParticle(Vector4 min, Vector4 max) {

        int particleIndex = lastAliveIndex + 1;
        Particle p = null;
        if (particleIndex >= particles.length) {
            return p;
        }
        p = particles[particleIndex];
        if (useImageIndex) {
            // Row in 0..imagesY-1 times imagesX plus column: with a 4x2 grid, row 1 and column 3
            // give tile 7.
            p.imageIndex = MathUtils.nextInt(0, imagesY - 1)*imagesX + MathUtils.nextInt(0, imagesX - 1);
        }
        // Lerp between min and max life.
        p.startlife = minLife + MathUtils.nextFloat() * (maxLife - minLife);
        // Example: minLife 3, maxLife 7 and a draw of 0.5 give a life of 5 seconds.
        p.life = p.startlife;

        p.colorA = startColor.alpha;
        p.colorR = startColor.red;
        p.colorG = startColor.green;
        p.colorB = startColor.blue;

        p.size = startSize;

        effect.initialize(p, colorModifier);

        if (useRotation) {
            // A full turn in radians, so the starting angle is uniform over one rotation.
            p.angle = MathUtils.nextFloat() * 6.2831855F;
        }
        if (spinSpeed != 0) {
            // The factor spans -0.6 to 1.0, so some particles spin against spinSpeed: spinSpeed 2
            // gives a speed between -1.2 and 2.
            p.rotateSpeed = spinSpeed * (0.2f + (MathUtils.nextFloat() * 2 - 1) * 0.8f);
        }

        // Grows the pass's bounds to cover the particle's extent, its position plus or minus its
        // size on each axis.
        tempVector.set(p.positionX, p.positionY, p.positionZ);
        tempVector.add(p.size, p.size, p.size);
        max.maxWith(tempVector);
        tempVector.set(p.positionX, p.positionY, p.positionZ);
        tempVector.subtract(p.size, p.size, p.size);
        min.minWith(tempVector);

        // The new particle becomes the last live one and the first free slot moves just past it.
        lastAliveIndex++;
        firstDeadIndex = ++particleIndex;
        return p;

    }

    /**
     * Kills every particle that has life left; destroy uses it to empty the pool.
     */
    public void update() {
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].life > 0) {
                killParticle(i);
            }
        }
    }

    /**
     * A life of exactly 0 is what marks a slot free for emit; the other fields are zeroed as well.
     */
    private void killParticle(int index) {
        Particle orig = particles[index];
        orig.life = 0;
        orig.size = 0;
        orig.colorA = 0;
        orig.colorR = orig.colorG = orig.colorB = 0;
        orig.imageIndex = 0;
        orig.angle = 0;
        orig.rotateSpeed = 0;

        // move to dead index, update variables
        if (index == lastAliveIndex) {
            // find prev alive particle
            for (int i = lastAliveIndex; i >= 0; i--) {
                // Walks back past trailing free slots: with slot 0 live, 1 free and 2 just killed,
                // lastAliveIndex drops from 2 to 0.
                if (particles[i].life == 0) {
                    lastAliveIndex--;
                } else {
                    break;
                }
            }
        }

        // Keeps firstDeadIndex at the lowest free slot so the next compaction swap fills the
        // earliest gap.
        if (index < firstDeadIndex) {
            firstDeadIndex = index;
        }
    }

    private void swapParticles(int index1, int index2) {
        Particle temp = particles[index1];
        particles[index1] = particles[index2];
        particles[index2] = temp;
    }

    /**
     * Velocity takes gravity before position takes velocity; with the default gravity (0, 0.1, 0),
     * velocityY falls by 0.1 per second.
     */
    private void updateParticle(Particle p, float tpf, Vector4 min, Vector4 max) {
        // apply gravity
        p.velocityX -= gravity.x * tpf;
        p.velocityY -= gravity.y * tpf;
        p.velocityZ -= gravity.z * tpf;

        // apply velocity
        tempVector.set(p.velocityX, p.velocityY, p.velocityZ);
        tempVector.scaleBy(tpf);

        p.positionX += tempVector.x;
        p.positionY += tempVector.y;
        p.positionZ += tempVector.z;

        // Fraction of life used: startlife 4 and life 1 give 0.75, which then drives color, size
        // and image.
        float prog = (p.startlife - p.life) / p.startlife;

        tempColor.set(p.colorR, p.colorG, p.colorB, p.colorA);
        tempColor.interpolate(this.startColor, this.endColor, prog);
        p.colorA = tempColor.alpha;
        p.colorR = tempColor.red;
        p.colorG = tempColor.green;
        p.colorB = tempColor.blue;

        p.size = MathUtils.lerp(prog, startSize, endSize);

        p.angle += p.rotateSpeed * tpf;

        tempVector.set(p.positionX, p.positionY, p.positionZ);
        tempVector.add(p.size, p.size, p.size);
        max.maxWith(tempVector);
        tempVector.set(p.positionX, p.positionY, p.positionZ);
        tempVector.subtract(p.size, p.size, p.size);
        min.minWith(tempVector);

        // With a 4x2 grid, progress 0.75 selects image 6 of 0..7.
        if (!useImageIndex) {
            // do animation as defined by particle life
            p.imageIndex = (int) (prog * imagesX * imagesY);
        }

        // The effect runs last, so it sees and may change the values set above.
        if (effect != null) {
            effect.filter(this, p, tpf);
        }
    }

    private void emit(float tpf) {

        TempVars vars = TempVars.getInstance();
        // Bounds start inverted at plus and minus infinity so the first particle covered sets
        // them.
        Vector4 min = vars.v1.set(Vector4.POS_INFINITY);
        Vector4 max = vars.v2.set(Vector4.NEG_INFINITY);

        // Counts only slots already free when the pass begins; particles that expire during this
        // pass are not included.
        int dead = 0;
        for (int i = 0; i < particles.length; i++) {
            Particle p = particles[i];

            if (p.life == 0) {
                dead++;
                continue;
            }

            p.life -= tpf;

            if (p.life <= 0) {
                killParticle(i);
                continue;
            }

            // particle still alive
            updateParticle(p, tpf, min, max);
            // A free slot lies before this survivor, so it is swapped down to keep live particles
            // packed: with slot 0 free and slot 1 live, the particle moves to 0 and firstDeadIndex
            // becomes 1.
            if (firstDeadIndex < i) {
                // swap with first dead particle
                swapParticles(firstDeadIndex, i);

                if (i == lastAliveIndex) {
                    lastAliveIndex = firstDeadIndex;
                }

                firstDeadIndex++;
            }
        }

        if (emitRate > 0) {
            emitAccumulator += tpf;
        }
        // With emitRate 0 this is infinite, so the loop below spawns nothing.
        float timeBetweenEmits = 1f / emitRate;

        // Example: emitRate 20 gives 0.05 s, and an accumulator of 0.12 spawns two particles, the
        // first aged and moved by 0.07 s and the second by 0.02 s, leaving 0.02 for the next
        // frame. A full pool still drains the accumulator.
        while (emitAccumulator > timeBetweenEmits) {
            emitAccumulator -= timeBetweenEmits;

            Particle p = spawnParticle(min, max);
            if (p != null) {
                p.life -= emitAccumulator;
                if (p.life <= 0) {
                    killParticle(lastAliveIndex);
                    continue;
                }
                updateParticle(p, emitAccumulator, min, max);
            }
        }
        vars.release();

        // Stops only when every slot was free at the start of a pass after the first; disabling
        // and the onAdded callback happen only when an update listener is set.
        if (!firstFrame && dead >= particles.length) {
            if (updateListener != null) {
                updateListener.onAdded(this);
                this.setEnabled(false);
            }

            stopped = true;
        }

        firstFrame = false;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Does nothing while disabled, so particles neither age nor move.
     */
    public void step(float tpf) {
        if (enabled) {
            emit(tpf);
        }
    }

    private void setEmitRateRaw(float emitRate) {

        this.emitRate = emitRate;
    }

    /**
     * With randomRotation, the default, the mesh gets the identity rotation; otherwise it gets the
     * node's world rotation, and TempVars is taken and released only in that case.
     */
    void applyToCamera(Camera2 camera) {
        if (!this.enabled) {
            return;
        }
        if (particleType == ParticleType.Point) {
        }
        TempVars vars = null;
        Matrix2 worldRotation = Matrix2.IDENTITY;
        if (!randomRotation) {
            vars = TempVars.getInstance();
            worldRotation = getGlobalMatrix().getRotation().toRotationMatrix();
        }
        this.mesh.updateParticleData(particles, camera, worldRotation);
        if (!randomRotation) {
            vars.release();
        }
    }

    public EmitterUpdater getUpdater() {
        return updater;
    }


    /**
     * Detaches from the scene when attached, then kills every particle.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (this.getParent() != null && this.getScene() != null) {
            this.getScene().removeView(this);
        }
        this.dirty = true;
        this.update();
    }

    /**
     * Spawning stops but live particles finish their lives; once a pass finds every slot free,
     * emit sets stopped and EmitterUpdater stops requesting frames. The render request makes sure
     * such passes run.
     */
    public void stop() {
        this.setEmitRateRaw(0);
        mXContext.requestRender();
    }

    /**
     * firstFrame is reset so the first pass, with a pool that is still empty or all dead, does not
     * stop the emitter again.
     */
    public void start() {
        this.setEnabled(true);
        this.firstFrame = true;
        this.setEmitRateRaw(initialEmitRate);
        this.stopped = false;
        mXContext.requestRender();
    }

    @Override
    public StringBuffer renderString(boolean arg0) {
        new StringBuffer(" Particle ");
        return super.renderString(arg0);
    }
}
