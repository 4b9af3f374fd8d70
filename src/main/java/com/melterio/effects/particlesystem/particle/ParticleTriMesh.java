/*
 * Builds and refreshes quads, one per particle, as a triangle mesh. initParticleData must run
 * first: it stores the emitter, allocates the particle array and appends four points, two uvs, a
 * normal, a colour and one quad of faces per particle. updateParticleData copies the incoming
 * particles, then either hands them to a native routine when the point storage holds exactly four
 * points per particle, or writes positions, colours and uvs into the mesh buffers itself. Quads
 * face the camera unless the emitter is paused, when they align with each particle's velocity.
 */
package com.melterio.effects.particlesystem.particle;

import com.melterio.camera.Camera2;
import com.melterio.effects.particlesystem.emitter.ParticleEmitter;
import com.melterio.effects.util.MathUtils;
import com.melterio.graphics.RenderType;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector2;
import com.melterio.graphics.Vector4;
import com.melterio.util.Matrix2;
import com.melterio.util.Utils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class ParticleTriMesh extends ParticleMesh {
    /**
     * Corners per particle quad; the face index arithmetic and capacityMatches both depend on it.
     */
    public static final int POINTS_LEN_STEP = 4;

    /**
     * Set by initParticleData and read for its paused state on every update, so initialization
     * must come first.
     */
    private ParticleEmitter emitter;
    /**
     * Copy target for incoming particles; its length, fixed at initialization, sets how many
     * particles each update reads.
     */
    private Particle[] particleData;
    private int imageColumns = 1;
    private int imageRows = 1;
    /**
     * Reset by initParticleData, set by setImagesXY for any grid other than 1x1, and forced on by
     * every update.
     */
    private boolean imagesEnabled = false;

    public ParticleTriMesh(int capacity) {
        super(capacity);
    }

    @Override
    public void initParticleData(ParticleEmitter emitter, int size) {
        setRenderType(RenderType.TRIANGLES);

        this.emitter = emitter;
        // Slots start null and are filled by the first update's arraycopy.
        this.particleData = new Particle[size];

        for (int i = 0; i < size; i++) {
            // build points
            for (int j = 0; j < POINTS_LEN_STEP; j++) {
                // Corners start at zero; updates supply the real positions.
                Vector4 p = new Vector4(0, 0, 0);
                points().add(p);
            }
            // build uv vector
            for (int k = 0; k < 2; k++) {
                Vector2 uv = new Vector2();
                // The loop runs k over 0 and 1 only, giving uvs (0,1) then (1,0).
                if (k == 0) {
                    uv.x = 0;
                    uv.y = 1;
                } else if (k == 1) {
                    uv.x = 1;
                    uv.y = 0;
                }
                uvs().add(uv);
            }
            Vector4 normal = new Vector4();
            normals().add(normal);

            ShortColor color = new ShortColor(0, 0, 0, 0);
            colors().add(color);

            // Index of this particle's last corner: for i = 2 it is 2*4+3 = 11, so d, b, a and c
            // are 8, 9, 10 and 11.
            int last = i * POINTS_LEN_STEP + (POINTS_LEN_STEP - 1);

            int a = last - 1;
            int b = last - 2;
            int c = last;
            int d = last - 3;

            // Corners are passed in the order 0, 1, 3, 2, which walks the quad's edge, because
            // updates write them as (+side+up), (-side+up), (+side-up), (-side-up).
            Utils.addQuad(faces(), d, b, c, a);
        }

        // Tiling stays off after initialization until setImagesXY or an update turns it on.
        imagesEnabled = false;

        updateVertices();
    }


    @Override
    public void setImagesXY(int imageColumns, int imageRows) {
        this.imageColumns = imageColumns;
        this.imageRows = imageRows;
        // A 1x1 grid leaves the flag as it was, and this method never clears it.
        if (this.imageColumns != 1 || this.imageRows != 1) {
            imagesEnabled = true;
        }
    }

    @Override
    public void updateParticleData(Particle[] particleData, Camera2 camera, Matrix2 modelMatrix) {
        // Copies as many entries as the array from initialization holds, so the incoming array
        // must be at least that long or arraycopy throws IndexOutOfBoundsException; only
        // references are copied, so the particles stay shared with the caller.
        System.arraycopy(particleData, 0, this.particleData, 0, this.particleData.length);
        Particle[] particles = this.particleData;

        // Because every update turns tiling on, the uv branch below always runs, whatever
        // setImagesXY was given.
        imagesEnabled = true;

        // The camera's up and right arrays are read in place; neither path below writes to them.
        float[] cameraUp = camera.up;
        float[] cameraRight = camera.right;
        float[] cameraDirection = camera.forward.clone();

        // A paused emitter switches every visible quad in the Java path to velocity alignment, and
        // the flag is also passed to the native call.
        boolean useFixedUp = emitter.isPaused();

        // The native call gets stretch mode off and a null camera position.
        if (capacityMatches(particles.length)) {
            nativeUpdateParticleData(mNativeId, particles, cameraUp, cameraRight, cameraDirection, imageColumns, imageRows, false, useFixedUp, null);
        } else {
            FloatBuffer vertexBuffer = points().buffer();
            FloatBuffer colorBuffer = colors().getBuffer();
            FloatBuffer uvBuffer = uvs().getBuffer();
            final Vector4 side = new Vector4();
            final Vector4 up = new Vector4();

            if (!useFixedUp) {
                up.set(cameraUp[0], cameraUp[1], cameraUp[2]);
                side.set(cameraRight[0], cameraRight[1], cameraRight[2]);
            }

            ((Buffer) vertexBuffer).clear();
            ((Buffer) colorBuffer).clear();
            ((Buffer) uvBuffer).clear();

            for (int i = 0; i < particles.length; i++) {
                Particle p = particles[i];

                // A particle is hidden when its life is used up or its alpha is below 0.001; for
                // example, life 0.5 with alpha 0.0005 is hidden.
                boolean isParticleHidden = (p.life <= 0 || p.colorA < 0.001f) ? true : false;

                // points buffer
                if (!isParticleHidden) {
                    if (useFixedUp) {
                        side.set(p.velocityX, p.velocityY, p.velocityZ);
                        side.normalize();
                        // Writes into a copy of the camera's forward array, so the direction used
                        // here is +Z.
                        cameraDirection[0] = 0;
                        cameraDirection[1] = 0;
                        cameraDirection[2] = 1;
                        // up = cameraDirection x side
                        up.set(cameraDirection[1] * side.z - cameraDirection[2] * side.y,
                                cameraDirection[2] * side.x - cameraDirection[0] * side.z,
                                cameraDirection[0] * side.y - cameraDirection[1] * side.x);
                        // With the direction fixed at (0,0,1), the cross product reduces to
                        // (-side.y, side.x, 0), which is perpendicular to side in the XY plane;
                        // side (1,0,0) gives up (0,1,0).
                        up.scaleInPlace(p.size);
                        side.scaleBy(p.size);
                    } else {
                        boolean fastPLookMode = false;

                        if (fastPLookMode) {
                            Vector4 cameraPosition = null;
                            up.set(cameraPosition).crossInPlace(Vector4.UNIT_X);
                            float crossX = cameraPosition.y * up.z - cameraPosition.z * up.y;
                            float crossY = cameraPosition.z * up.x - cameraPosition.x * up.z;
                            float crossZ = cameraPosition.y * up.y - cameraPosition.y * up.x;
                            up.set(crossX, crossY, crossZ);
                            side.set(crossX, crossY, crossZ);

                            up.scaleBy(p.size);
                            side.scaleBy(p.size);
                        } else {
                            // A nonzero angle rotates the camera's right and up within the view
                            // plane, with the size already folded in: when cos is 0 and sin is 1,
                            // side becomes camera up times size and up becomes minus camera right
                            // times size.
                            if (p.angle != 0) {
                                float cos = MathUtils.cos(p.angle) * p.size;
                                float sin = MathUtils.sin(p.angle) * p.size;

                                side.x = cameraRight[0] * cos + cameraUp[0] * sin;
                                side.z = cameraRight[2] * cos + cameraUp[2] * sin;
                                side.y = cameraRight[1] * cos + cameraUp[1] * sin;

                                up.x = cameraRight[0] * -sin + cameraUp[0] * cos;
                                up.y = cameraRight[1] * -sin + cameraUp[1] * cos;
                                up.z = cameraRight[2] * -sin + cameraUp[2] * cos;

                            } else {
                                // An angle of exactly 0 skips the trigonometry and uses the camera
                                // axes scaled by size.
                                up.set(cameraUp[0], cameraUp[1], cameraUp[2]);
                                side.set(cameraRight[0], cameraRight[1], cameraRight[2]);
                                up.scaleBy(p.size);
                                side.scaleBy(p.size);
                            }
                        }
                    }

                    // Each corner is position plus or minus side and up, so with unit camera axes
                    // and size 0.5 the quad is 1 by 1.
                    vertexBuffer.put(p.positionX + side.x + up.x).put(p.positionY + side.y + up.y).put(p.positionZ + side.z + up.z);
                    vertexBuffer.put(p.positionX - side.x + up.x).put(p.positionY - side.y + up.y).put(p.positionZ - side.z + up.z);
                    vertexBuffer.put(p.positionX + side.x - up.x).put(p.positionY + side.y - up.y).put(p.positionZ + side.z - up.z);
                    vertexBuffer.put(p.positionX - side.x - up.x).put(p.positionY - side.y - up.y).put(p.positionZ - side.z - up.z);

                    if (imagesEnabled) {
                        // The image index is read row by row across the grid: with 4 columns and 2
                        // rows, index 6 gives col 2 and row 1, so u runs from 0.5 to 0.75 and v
                        // from 0.5 to 1.0.
                        final int col = p.imageIndex % imageColumns;
                        final int row = (p.imageIndex - col) / imageColumns;
                        float minX = (float) col / imageColumns;
                        float minY = (float) row / imageRows;
                        float maxX = minX + (1.f / imageColumns);
                        float maxY = minY + (1.f / imageRows);

                        // Uvs follow the vertex order, so the +side corners get minX and the +up
                        // corners get maxY.
                        uvBuffer.put(minX).put(maxY);
                        uvBuffer.put(maxX).put(maxY);
                        uvBuffer.put(minX).put(minY);
                        uvBuffer.put(maxX).put(minY);
                    }

                    // colors buffer
                    colorBuffer.put(p.colorR);
                    colorBuffer.put(p.colorG);
                    colorBuffer.put(p.colorB);
                    colorBuffer.put(p.colorA);

                    // The same RGBA goes to each of the four corners, giving a flat-coloured quad
                    // and 16 floats per particle.
                    colorBuffer.put(p.colorR);
                    colorBuffer.put(p.colorG);
                    colorBuffer.put(p.colorB);
                    colorBuffer.put(p.colorA);

                    colorBuffer.put(p.colorR);
                    colorBuffer.put(p.colorG);
                    colorBuffer.put(p.colorB);
                    colorBuffer.put(p.colorA);

                    colorBuffer.put(p.colorR);
                    colorBuffer.put(p.colorG);
                    colorBuffer.put(p.colorB);
                    colorBuffer.put(p.colorA);
                } else {
                    // particle hidden
                    vertexBuffer.put(0).put(0).put(0);
                    // All four corners go to the origin, so both triangles have zero area and draw
                    // nothing.
                    vertexBuffer.put(0).put(0).put(0);
                    vertexBuffer.put(0).put(0).put(0);
                    vertexBuffer.put(0).put(0).put(0);
                    // Sixteen zeros match the four RGBA corners of a visible particle, which keeps
                    // later particles at the right buffer offsets.
                    for (int j = 0; j < 16; j++) {
                        colorBuffer.put(0);
                    }
                    if (imagesEnabled) {
                        // Eight zeros match the four uv pairs that a visible particle writes.
                        for (int j = 0; j < 8; j++) {
                            uvBuffer.put(0);
                        }
                    }
                }
            } // end-for

            ((Buffer) vertexBuffer).clear();
            ((Buffer) colorBuffer).clear();
            if (!imagesEnabled) {
                ((Buffer) uvBuffer).clear();
            } else {
                ((Buffer) uvBuffer).clear();
            }
            updateVertices();
        }

    }

    private boolean capacityMatches(int particleBufferSize) {
        // For example, 50 particles take the native path only when the point capacity is exactly
        // 200; any other capacity uses the Java path.
        return particleBufferSize * POINTS_LEN_STEP == points().capacity();
    }

    /**
     * Native counterpart of the Java path; it receives the mesh's native id, the camera axes, the
     * image grid size, a stretch flag, the paused flag and a camera position array.
     */
    public native void nativeUpdateParticleData(int nativePtr, Particle[] particles,
                                                float[] cameraUp, float[] cameraRight, float[] cameraDirection,
                                                int imageColumns, int imageRows, boolean stretchModeEnabled, boolean useFixedUp, float[] cameraPosition);
}
