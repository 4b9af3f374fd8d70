/*
 * Builds a flat rectangle, colored only when a color is given, as a grid mesh of (segsW + 1) ×
 * (segsH + 1) vertices stored row by row, with two triangles counted per cell. It exposes the
 * rectangle's size, UV window, anchor points and position. Every constructor chains down to one of
 * two full constructors, which fill the vertices, index each cell, place the node at (x, y) and
 * attach touch handling and plane bounds. updateUVs and resize rewrite the same vertex order in
 * place, upload with updateVertices and mark the draw dirty. Queries read grid corners by index
 * and pass them through native transforms, sharing the tempNumber3 scratch buffer.
 */
package com.melterio.view;

import com.melterio.bounds.BoundsZPlaneRectangle;
import com.melterio.callback.XContext;
import com.melterio.debug.DebugConfig;
import com.melterio.graphics.RenderType;
import com.melterio.graphics.ShortColor;
import com.melterio.graphics.Vector2;
import com.melterio.graphics.Vector4;
import com.melterio.input.adapter.TouchDelegate;
import com.melterio.mesh.Mesh;
import com.melterio.render.TextureRegion;
import com.melterio.util.Utils;

public class Rectangle extends ContainerView {
    /**
     * Anchor selectors read by setPositionByPoint and getLocalPoint; corners map to grid vertices,
     * e.g. with segsW = 2 and segsH = 1 LOWER_LEFT, LOWER_RIGHT, UPPER_LEFT and UPPER_RIGHT are
     * vertices 0, 2, 3 and 5. Any other value does nothing in setPositionByPoint and gives null
     * from getLocalPoint.
     */
    public static final int LOWER_LEFT = 0;
    public static final int LOWER_RIGHT = 1;
    public static final int UPPER_LEFT = 2;
    public static final int CENTER = 3;
    public static final int UPPER_RIGHT = 4;
    public static final int UPPER_CENTER = 5;
    public static final int LOWER_CENTER = 6;
    public static final int LEFT_CENTER = 7;
    public static final int RIGHT_CENTER = 8;

    /**
     * Base z of the grid: the first vertex row, the plane bounds and every row rebuilt by resize
     * use it.
     */
    public float mZ = 0.f;
    private int segsW;        //宽度方向的细分

    private int segsH;        //高度方向的细分
    /**
     * Local size as last set by a constructor or resize; getWidth(-1) and getHeight(-1) return
     * these without reading the mesh.
     */
    private float mWidth = 0;
    private float mHeight = 0;


    /**
     * Full constructor for a grid whose first row lies at z and whose other rows lie at topZ,
     * while the bounds use z alone; u and v are the UV origin and uWidth and vHeight its span.
     */
    public Rectangle(XContext context,
                     float x, float y, float z, float topZ, float offsetX, float offsetY,
                     float width, float height,
                     int segsW, int segsH, float u, float v, float uWidth, float vHeight,
                     ShortColor color) {

        // Vertex count is one more than the cell count on each axis and the second count is two
        // per cell: segsW = 3, segsH = 2 gives 12 vertices and 12.
        super(context, true, (segsW + 1) * (segsH + 1), segsW * 2 * segsH,
                true, false, false, false);
        // The mesh carries color data only when a color is given, matching the zero channels used
        // otherwise.
        setMeshWithOutUpdate(new Mesh((segsW + 1) * (segsH + 1), true, false, color != null, segsW * 2 * segsH));

        this.mZ = z;
        this.segsW = segsW;
        this.segsH = segsH;

        // Float division: a zero segment count yields infinite or NaN steps rather than an
        // exception.
        float stepX = width / this.segsW;
        float stepY = height / this.segsH;
        float uStep = uWidth / segsW;
        float vStep = vHeight / segsH;

        mWidth = width;
        mHeight = height;

        // Mean of width and height, passed as the same value to every vertex after the two zeros.
        float wh = (width + height) / 2;

        short a = 0, r = 0, g = 0, b = 0;
        if (color == null) {
        } else {
            r = color.red;
            g = color.green;
            b = color.blue;
            a = color.alpha;
        }

        // the first row lies at z, every following row at topZ
        float sin = mZ;
        // Vertices go in row-major order, row y3 and column x3 landing at index y3 * (segsW + 1) +
        // x3, a layout every other method relies on. V is flipped per row: with segsH = 2, v = 0
        // and vHeight = 1, rows 0, 1, 2 get v values 1, 0.5, 0.
        for (int y3 = 0; y3 <= this.segsH; y3++) {
            for (int x3 = 0; x3 <= this.segsW; x3++) {
                getMesh().addVertex(stepX * x3 + offsetX, stepY * y3 + offsetY, sin,
                        uStep * x3 + u, (this.segsH - y3) * vStep + v, 0, 0, wh, r, g, b, a);
            }
            // The test fires only once, since after the switch sin holds topZ; when topZ equals z
            // it changes nothing.
            if (sin == mZ) {
                sin = topZ;
            }
        }

        // off is the vertex count of one row. For each cell, lr and ll are its two vertices in row
        // y2 and ur and ul the matching ones in row y2 - 1; with segsW = 2 the first cell passes
        // 0, 1, 4, 3 and the next 1, 2, 5, 4.
        int off = this.segsW + 1;
        for (int y2 = 1; y2 <= this.segsH; y2++) {
            for (int x2 = 1; x2 <= this.segsW; x2++) {
                int lr = off * y2 + x2;
                int ll = lr - 1;
                int ur = lr - off;
                int ul = ur - 1;
                Utils.addQuad(this,
                        ul, ur, lr, ll
                );
            }
        }

        // Placement goes through translate, so the offsets stay in the vertex data while x and y
        // become the node's position.
        translate(new Vector4(x, y));
        touchDelegate(new TouchDelegate(this));
        setTouchable(true);

        getMesh().setRenderType(RenderType.TRIANGLES);
        // Bounds cover the plane at z from (offsetX, offsetY) with the full size; getCenter,
        // setRotateFormCenter and setScaleFormCenter take their pivot from these bounds through
        // getNormal().
        getMesh().setBounds(new BoundsZPlaneRectangle(this, offsetX, offsetY, this.mZ, width, height));
        getMesh().updateVertices();
    }

    /**
     * Same build as the topZ constructor except that every row lies at z, giving a flat grid; each
     * shorter constructor ends up here.
     */
    public Rectangle(XContext context,
                     float x, float y, float z, float offsetX, float offsetY,
                     float width, float height,
                     int segsW, int segsH, float u, float v, float uWidth, float vHeight,
                     ShortColor color) {

        super(context, true, (segsW + 1) * (segsH + 1), segsW * 2 * segsH,
                true, false, false, false);
        setMeshWithOutUpdate(new Mesh((segsW + 1) * (segsH + 1), true, false, color != null, segsW * 2 * segsH));

        this.mZ = z;
        this.segsW = segsW;
        this.segsH = segsH;

        float stepX = width / this.segsW;
        float stepY = height / this.segsH;
        float uStep = uWidth / segsW;
        float vStep = vHeight / segsH;

        mWidth = width;
        mHeight = height;

        float wh = (width + height) / 2;

        short a = 0, r = 0, g = 0, b = 0;
        if (color == null) {
        } else {
            r = color.red;
            g = color.green;
            b = color.blue;
            a = color.alpha;
        }

        for (int y3 = 0; y3 <= this.segsH; y3++) {
            for (int x3 = 0; x3 <= this.segsW; x3++) {
                getMesh().addVertex(stepX * x3 + offsetX, stepY * y3 + offsetY, this.mZ,
                        uStep * x3 + u, (this.segsH - y3) * vStep + v, 0, 0, wh, r, g, b, a);
            }
        }

        int off = this.segsW + 1;
        for (int y2 = 1; y2 <= this.segsH; y2++) {
            for (int x2 = 1; x2 <= this.segsW; x2++) {
                int lr = off * y2 + x2;
                int ll = lr - 1;
                int ur = lr - off;
                int ul = ur - 1;
                Utils.addQuad(this,
                        ul, ur, lr, ll
                );
            }
        }

        translate(new Vector4(x, y));
        touchDelegate(new TouchDelegate(this));
        setTouchable(true);

        getMesh().setRenderType(RenderType.TRIANGLES);
        getMesh().setBounds(new BoundsZPlaneRectangle(this, offsetX, offsetY, this.mZ, width, height));
        getMesh().updateVertices();
    }

    /**
     * Full UV window 0 to 1, z of 0 and no offset; resolves to the u/v constructor further down.
     */
    public Rectangle(XContext context,
                     float x, float y, float width, float height,
                     int segsW, int segsH,
                     ShortColor color) {
        this(context, x, y, 0, width, height, segsW, segsH, 0, 0, 1, 1, color);
    }

    /**
     * Uncolored rectangle at the origin, so the mesh is made without color data.
     */
    public Rectangle(XContext context, float width, float height, int segsW, int segsH) {
        this(context, width, height, segsW, segsH, null);
    }

    public Rectangle(XContext context,
                     float width, float height,
                     int segsW, int segsH,
                     ShortColor color) {
        this(context, 0, 0, width, height, segsW, segsH, color);
    }

    /**
     * Like the x/y form but with a chosen z; the UV window stays full.
     */
    public Rectangle(XContext context,
                     float x, float y, float z, float width, float height,
                     int segsW, int segsH,
                     ShortColor color) {
        this(context, x, y, z, width, height, segsW, segsH, 0, 0, 1, 1, color);
    }

    /**
     * The displacements shift the vertices inside the node while x and y move the node itself; z
     * is 0 and the UV window is full.
     */
    public Rectangle(XContext context,
                     float x, float y, float displacementX, float displacementY,
                     float width, float height,
                     int segsW, int segsH,
                     ShortColor color) {
        this(context, x, y, 0, displacementX, displacementY, width, height, segsW, segsH, 0, 0, 1, 1, color);
    }

    public Rectangle(XContext context,
                     float x, float y, float z, float width, float height,
                     int segsW, int segsH,
                     float u, float v, float uWidth, float vHeight, ShortColor color) {
        // Fills in zero offsets for the full constructor.
        this(context, x, y, z, 0, 0, width, height, segsW, segsH, u, v, uWidth, vHeight, color);
    }

    /**
     * Releases the node when it is collected, but only if it has not already been destroyed.
     */
    @Override
    public void finalize() {
        if (isAvailable()) {
            destroy();
        }
    }

    public int getDivY() {
        return segsH;
    }

    public int getDivX() {
        return segsW;
    }

    /**
     * Floats per vertex row at three components per position: segsW = 4 gives 15.
     */
    public int getPositionArrayStride() {
        return (segsW + 1) * 3;
    }

    public void updateUVs(float[] uvs) {
        updateUVs(uvs, 0);
    }

    /**
     * With uvs missing or shorter than offset + 4 the UVs stay as they are and only the vertices
     * are re-uploaded; otherwise four values u, v, width, height are read from offset, the same
     * layout getUvs writes.
     */
    public void updateUVs(float[] uvs, int offset) {
        if (!isAvailable())
            throw new IllegalStateException(
                    "The " + Rectangle.class.getSimpleName() + "(" + getName() + ") is not avaliable(" + getStates() + "). Maybe destroyed. Destroy at:" + mDestroyStackString);

        if (uvs == null || uvs.length < offset + 4) {
            getMesh().updateVertices();
        } else {
            updateUVs(uvs[offset], uvs[offset + 1], uvs[offset + 2], uvs[offset + 3]);
        }
        setTargetDrawDirty();
    }

    /**
     * Rewrites each vertex's UV in the constructor's row-major order and row flip, so the mesh
     * maps the window starting at (u, v) and spanning width by height; unlike the array form it
     * makes no availability check.
     */
    public void updateUVs(float u, float v, float width, float height) {
        Mesh mesh = getMesh();
        int vi = 0;
        float uStep = width / segsW;
        float vStep = height / segsH;
        for (int y = 0; y <= segsH; y++) {
            for (int x = 0; x <= segsW; x++) {
                mesh.uvs().set(vi++, uStep * x + u, (segsH - y) * vStep + v);
            }
        }
        getMesh().updateVertices();
        setTargetDrawDirty();
    }

    /**
     * Recovers the UV window from three grid corners and writes it as u, v, width, height at
     * beginIndex; a null store gets a new four-element array and beginIndex is then ignored.
     */
    public float[] getUvs(float[] store, int beginIndex) {
        if (store == null) {
            store = new float[4];
            beginIndex = 0;
        } else if (beginIndex < 0 || store.length < beginIndex + 4) {
            throw new IllegalArgumentException("store.length < beginIndex + 4");
        }

        // Vertex 0 and vertex segsW are the ends of row 0, whose v is v + vHeight because of the
        // row flip; the first vertex of the last row holds the plain (u, v). Example: u = 0.25, v
        // = 0.5, uWidth = 0.5, vHeight = 0.25 gives corners (0.25, 0.75), (0.75, 0.75), (0.25,
        // 0.5) and so 0.25, 0.5, 0.5, 0.25.
        Vector2 v2L = getMesh().uvs().getUv(0);
        Vector2 v2R = getMesh().uvs().getUv(segsW);
        Vector2 v2T = getMesh().uvs().getUv(segsH * (segsW + 1));

        store[beginIndex] = v2T.x;
        store[beginIndex + 1] = v2T.y;
        store[beginIndex + 2] = v2R.x - v2L.x;
        store[beginIndex + 3] = v2L.y - v2T.y;

        return store;
    }

    /**
     * Moves by the difference from the current space-0 position, so z is kept; from (10, 5) to (4,
     * 8) translates by (-6, 3).
     */
    public void setPosition(float x, float y) {
        Vector4 position = getPosition();
        translate(new Vector4(x - position.x, y - position.y, 0));
    }

    public void setPosition(Vector4 p) {
        setPosition(p, 0);
    }

    /**
     * Throws Error rather than an exception when there is no native mesh; the native call moves
     * the node directly, so the Java local matrix flag is set dirty afterwards.
     */
    public void setPosition(Vector4 p, int transformSpace) {
        if (getMesh() == null || getMesh().mNativeId == 0) throw new Error("The " + Rectangle.class.getSimpleName() + " " + getName() + " does not have a mesh. setPosition failed");

        setTargetDrawDirty();
        nativeSetPosition(mNativeId, p.x, p.y, p.z, transformSpace);
        isJavaLocalMatrixDirty = true;
    }

    /**
     * Moves the node so the chosen anchor lands on p: the anchor is read from local mesh points,
     * passed through transform, and the node is translated by p minus it. CENTER uses getCenter(),
     * which already returns space 0.
     */
    public void setPositionByPoint(Vector4 p, int where) {
        switch (where) {
            case LOWER_LEFT:
                Vector4 lowerLeft = getMesh().points().getAsNumber3d(0);
                transform(lowerLeft);
                translate(p.minus(lowerLeft));
                return;
            case LOWER_RIGHT:
                Vector4 position = getMesh().points().getAsNumber3d(segsW);
                transform(position);
                translate(p.minus(position));
                return;
            case UPPER_LEFT:
                position = getMesh().points().getAsNumber3d((segsW + 1) * segsH);
                transform(position);
                translate(p.minus(position));
                return;
            case CENTER:
                translate(p.minus(getCenter()));
                return;
            case UPPER_RIGHT:
                position = getMesh().points().getAsNumber3d((segsW + 1) * segsH + segsW);
                transform(position);
                translate(p.minus(position));
                return;
            case UPPER_CENTER:
                // Edge centres are midpoints of two corners; here the two ends of the last row.
                position = Vector4.midpoint(getMesh().points().getAsNumber3d((segsW + 1) * segsH),
                        getMesh().points().getAsNumber3d((segsW + 1) * segsH + segsW));
                transform(position);
                translate(p.minus(position));
                return;
            case LOWER_CENTER:
                position = Vector4.midpoint(getMesh().points().getAsNumber3d(0),
                        getMesh().points().getAsNumber3d(segsW));
                transform(position);
                translate(p.minus(position));
                return;
            case LEFT_CENTER:
                position = Vector4.midpoint(getMesh().points().getAsNumber3d(0),
                        getMesh().points().getAsNumber3d((segsW + 1) * segsH));
                transform(position);
                translate(p.minus(position));
                return;
            case RIGHT_CENTER:
                position = Vector4.midpoint(getMesh().points().getAsNumber3d(segsW),
                        getMesh().points().getAsNumber3d((segsW + 1) * segsH + segsW));
                transform(position);
                translate(p.minus(position));
                return;
        }
    }

    /**
     * Same anchors as setPositionByPoint but left in mesh-local coordinates, which is why CENTER
     * asks for space -1; an unknown value returns null.
     */
    public Vector4 getLocalPoint(int where) {
        switch (where) {
            case LOWER_LEFT:
                return getMesh().points().getAsNumber3d(0);
            case LOWER_RIGHT:
                return getMesh().points().getAsNumber3d(segsW);
            case UPPER_LEFT:
                return getMesh().points().getAsNumber3d((segsW + 1) * segsH);
            case CENTER:
                return getCenter(-1);
            case UPPER_RIGHT:
                return getMesh().points().getAsNumber3d((segsW + 1) * segsH + segsW);
            case UPPER_CENTER:
                return Vector4.midpoint(getMesh().points().getAsNumber3d((segsW + 1) * segsH),
                        getMesh().points().getAsNumber3d((segsW + 1) * segsH + segsW));
            case LOWER_CENTER:
                return Vector4.midpoint(getMesh().points().getAsNumber3d(0),
                        getMesh().points().getAsNumber3d(segsW));
            case LEFT_CENTER:
                return Vector4.midpoint(getMesh().points().getAsNumber3d(0),
                        getMesh().points().getAsNumber3d((segsW + 1) * segsH));
            case RIGHT_CENTER:
                return Vector4.midpoint(getMesh().points().getAsNumber3d(segsW),
                        getMesh().points().getAsNumber3d((segsW + 1) * segsH + segsW));
        }
        return null;
    }

    /**
     * 得到色块中某点坐标
     *
     * @param index 顶点index。
     *              例如，3个顶点时，需要得到最后一点，index=2。
     */
    public Vector4 getPoint(int index, int space) {
        if (!isAvailable())
            throw new IllegalStateException(
                    "The " + Rectangle.class.getSimpleName() + "(" + getName() + ") is not avaliable(" + getStates() + "). Can't get position");
        // Space -1 returns the raw mesh point, 1 applies the global matrix and 0 the local one;
        // any other value throws.
        Vector4 point = getMesh().points().getAsNumber3d(index);
        switch (space) {
            case -1:
                break;
            case 1:
                point.applyTo(getGlobalMatrix());
                break;
            case 0:
                point.applyTo(getLocalMatrix());
                break;
            default:
                throw new IllegalArgumentException(
                        "transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
        }
        return point;
    }

    public Vector4 getPosition(int where) {
        if (!isAvailable())
            throw new IllegalStateException(
                    "The " + Rectangle.class.getSimpleName() + "(" + getName() + ") is not avaliable(" + getStates() + "). Can't get position. Destroy at:" + mDestroyStackString);
        // tempNumber3 is a shared scratch buffer also filled by getCenter, getWidth and getHeight,
        // so its values are copied into a new vector before returning.
        nativeGetPosition(mNativeId, tempNumber3, where);
        return new Vector4(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
    }

    /**
     * 等于 getPosition(0)
     */
    public Vector4 getPosition() {
        return getPosition(0);
    }

    public Vector4 getCenter() {
        return getCenter(0);
    }

    public Vector4 getCenter(int transformSpace) {
        // The bounds' getNormal() vector serves as the local centre; spaces 1 and 0 round-trip it
        // through tempNumber3 for the native global or local transform.
        Vector4 center = getMesh().getBounds().getNormal();
        switch (transformSpace) {
            case -1:
                break;
            case 1:
                tempNumber3[0] = center.x;
                tempNumber3[1] = center.y;
                tempNumber3[2] = center.z;
                nativeTransformGlobal(mNativeId, tempNumber3);
                center.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
                break;
            case 0:
                tempNumber3[0] = center.x;
                tempNumber3[1] = center.y;
                tempNumber3[2] = center.z;
                nativeTransform(mNativeId, tempNumber3);
                center.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
                break;
            default:
                throw new IllegalArgumentException(
                        "transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
        }
        return center;
    }

    /**
     * Rebuilds positions in the same row-major order from the local origin with every row at mZ,
     * so constructor offsets and topZ are not applied again and UVs are untouched. onSizeChange
     * runs after the vertex data changes but before the bounds are reset and the vertices
     * uploaded.
     */
    public void resize(float width, float height) {
        float stepX = width / segsW;
        float stepY = height / segsH;

        this.mWidth = width;
        this.mHeight = height;

        Mesh mesh = getMesh();
        int vi = 0;

        for (int y = 0; y <= segsH; y++) {
            for (int x = 0; x <= segsW; x++) {
                mesh.updateVertex(vi++, stepX * x, stepY * y, mZ);
            }
        }
        onSizeChange(mWidth, mHeight);
        ((BoundsZPlaneRectangle) (mesh.getBounds())).setRectangle(0, 0, mZ, width, height);

        mesh.updateVertices();
        setTargetDrawDirty();
    }

    /**
     * Empty hook for subclasses, called from resize with the new local size.
     */
    protected void onSizeChange(float newWidth, float newHeight) {
    }

    /**
     * Space -1 returns the stored width. Spaces 1 and 0 take the row-0 edge from vertex 0 to
     * vertex segsW and measure it after a native transform without translation, since only a
     * length is wanted and it is the same whichever way round subtractSwapped subtracts. Other
     * spaces throw.
     */
    public float getWidth(int transformSpace) {
        if (getMesh() == null || getMesh().mNativeId == 0)
            throw new Error("The " + Rectangle.class.getSimpleName() + " " + getName() + " does not have a mesh. state is " + getStates() + " getWidth failed");
        switch (transformSpace) {
            case -1:
                return getWidthLocal();
            case 1:
                Vector4 posA = getMesh().points().getAsNumber3d(0);
                Vector4 posB = getMesh().points().getAsNumber3d(segsW);
                posB = posB.subtractSwapped(posA);
                tempNumber3[0] = posB.x;
                tempNumber3[1] = posB.y;
                tempNumber3[2] = posB.z;
                nativeTransformGlobalNoTranslate(mNativeId, tempNumber3);
                posB.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
                return posB.length();
            case 0:
                posA = getMesh().points().getAsNumber3d(0);
                posB = getMesh().points().getAsNumber3d(segsW);
                posB = posB.subtractSwapped(posA);
                tempNumber3[0] = posB.x;
                tempNumber3[1] = posB.y;
                tempNumber3[2] = posB.z;
                nativeTransformNoTranslate(mNativeId, tempNumber3);
                posB.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
                return posB.length();
            default:
                throw new IllegalArgumentException(
                        "transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
        }
    }

    /**
     * Same scheme as getWidth but along the first column, from vertex 0 to vertex (segsW + 1) *
     * segsH, the first of the last row.
     */
    public float getHeight(int transformSpace) {
        switch (transformSpace) {
            case -1:
                return getHeightLocal();
            case 1:
                Vector4 posA = getMesh().points().getAsNumber3d(0);
                Vector4 posB = getMesh().points().getAsNumber3d((segsW + 1) * segsH);
                posB = posB.subtractSwapped(posA);
                tempNumber3[0] = posB.x;
                tempNumber3[1] = posB.y;
                tempNumber3[2] = posB.z;
                nativeTransformGlobalNoTranslate(mNativeId, tempNumber3);
                posB.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
                return posB.length();
            case 0:
                posA = getMesh().points().getAsNumber3d(0);
                posB = getMesh().points().getAsNumber3d((segsW + 1) * segsH);
                posB = posB.subtractSwapped(posA);
                tempNumber3[0] = posB.x;
                tempNumber3[1] = posB.y;
                tempNumber3[2] = posB.z;
                nativeTransformNoTranslate(mNativeId, tempNumber3);
                posB.set(tempNumber3[0], tempNumber3[1], tempNumber3[2]);
                return posB.length();
            default:
                throw new IllegalArgumentException(
                        "transformSpace must be one of RenderNode.LOCAL, RenderNode.GLOBAL or RenderNode.RELATIVE_TO_PARENT.");
        }
    }

    public float getWidthLocal() {
        return mWidth;
    }

    public float getHeightLocal() {
        return mHeight;
    }

    /**
     * Builds a debug line with the first vertex and size in global space plus draw and queue
     * state, adding the centre, texture and rotation as DebugConfig flags allow; show appends the
     * parent's text.
     */
    @Override
    public StringBuffer renderString(boolean show) {
        StringBuffer buffer = new StringBuffer(" (")
                .append(getPoint(0, 1)).append(")");
        if (DebugConfig.showCenter) {
            buffer.append(" cen (").append(getCenter(1)).append(")");
        }
        buffer.append(" w:").append(getWidth(1)).append(" h:").append(getHeight(1))
                .append(" draw:").append(getDrawAble())
                .append(" visi:").append(isVisible())
                .append(" mat:").append(getMaterial().getMaterials().size())
                .append(" rQ: ").append(getBucket())
                .append(" Qlayer: ").append(getQueueLayer())
                .append(" DrawType: ").append(getDrawType())
                .append(" nId:").append(mNativeId);

        if (this.getScene() != null && DebugConfig.showTexture) {
            buffer.append(" Texture: ");
            if (getMaterial() != null && getMaterial().getMaterials().size() > 0) {
                TextureRegion textureReg = getMaterial().get(0).getTexture(0);
                buffer.append(textureReg.texture.getName());
                buffer.append(" s(")
                        .append(textureReg.texture.getWidth())
                        .append(" ")
                        .append(textureReg.texture.getHeight()).append(")");
                buffer.append(" uvs:");

                // getUvs gives a normalised window whose width and height are scaled by the
                // texture size to print pixels, e.g. 0.5 of a 256-wide texture prints 128.
                float[] uvs = getUvs(null, 0);

                buffer.append(uvs[0]).append(" ");
                buffer.append(uvs[1]).append(" ");
                buffer.append(uvs[2] * textureReg.texture.getWidth()).append(" ");
                buffer.append(uvs[3] * textureReg.texture.getHeight()).append(" ");
            }
        }

        if (DebugConfig.showRotation) {
            float[] rotation = new float[3];
            getRotate(rotation);
            // 57.2957795 is 180/π, so each angle from getRotate is printed in degrees.
            buffer.append(", ROTATION: [" + rotation[0] * 57.2957795f + " , " +
                    rotation[1] * 57.2957795f + " , " + rotation[2] * 57.2957795f + "]");
        }
        if (show) {
            buffer.append(super.renderString(show));
        }
        return buffer;
    }

    /**
     * Rotates about the same bounds vector getCenter uses as the local centre.
     */
    public void setRotateFormCenter(float x, float y, float z) {
        setRotate(x, y, z, getMesh().getBounds().getNormal());
    }

    /**
     * Scales about that same bounds vector.
     */
    public void setScaleFormCenter(float x, float y, float z) {
        setScale(x, y, z, getMesh().getBounds().getNormal());
    }

    /**
     * getPosition reads the result of this call from store[0], store[1] and store[2].
     */
    public native void nativeGetPosition(int nativeId, float[] store, int space);

    public native void nativeSetPosition(int nativeId, float x, float y, float z, int space);
}
