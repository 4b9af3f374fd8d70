package xuirender;

import android.opengl.Matrix;

import com.melterio.view.RenderNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the node natives of
 * RenderNode, as a Robolectric shadow. Nothing is drawn; each node keeps the transform the Java side set
 * (position, rotation, scale, parent) and answers the positions and local, global and inverse matrices
 * computed from it, so that picking, layout and drag see what the code put there.
 */
@Implements(className = "com.melterio.view.RenderNode", isInAndroidSdk = false)
public class ShadowRenderNode {

    /** One native node: local transform = T(position) * R * T(scalePoint) * S * T(-scalePoint). */
    static final class Node {
        final float[] position = new float[3];
        final float[] rotation = new float[16];
        final float[] euler = new float[3];
        final float[] orientation = {0, 0, 1, 0};
        final float[] scale = {1, 1, 1};
        final float[] scalePoint = new float[3];
        int parent;

        Node() {
            Matrix.setIdentityM(rotation, 0);
        }
    }

    private static final Map<Integer, Node> NODES = new HashMap<>();

    static synchronized Node node(int id) {
        Node n = NODES.get(id);
        if (n == null) {
            n = new Node();
            NODES.put(id, n);
        }
        return n;
    }

    static synchronized float[] local(int id) {
        Node n = node(id);
        float[] m = new float[16];
        float[] tmp = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, n.position[0], n.position[1], n.position[2]);
        Matrix.multiplyMM(tmp, 0, m, 0, n.rotation, 0);
        Matrix.translateM(tmp, 0, n.scalePoint[0], n.scalePoint[1], n.scalePoint[2]);
        Matrix.scaleM(tmp, 0, n.scale[0], n.scale[1], n.scale[2]);
        Matrix.translateM(tmp, 0, -n.scalePoint[0], -n.scalePoint[1], -n.scalePoint[2]);
        return tmp;
    }

    static synchronized float[] global(int id) {
        float[] m = local(id);
        int parent = node(id).parent;
        if (parent != 0 && parent != id && NODES.containsKey(parent)) {
            float[] g = new float[16];
            Matrix.multiplyMM(g, 0, global(parent), 0, m, 0);
            return g;
        }
        return m;
    }

    static float[] inverse(float[] m) {
        float[] inv = new float[16];
        if (!Matrix.invertM(inv, 0, m, 0)) {
            Matrix.setIdentityM(inv, 0);
        }
        return inv;
    }

    static void apply(float[] m, float[] point, boolean translate) {
        float[] in = {point[0], point[1], point[2], translate ? 1 : 0};
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, m, 0, in, 0);
        point[0] = out[0];
        point[1] = out[1];
        point[2] = out[2];
    }

    /** Rotates the node about an axis through a point given in parent space. */
    static synchronized void rotateAbout(int id, float px, float py, float pz, float angle, float ax, float ay, float az) {
        Node n = node(id);
        float[] r = new float[16];
        Matrix.setRotateM(r, 0, angle, ax, ay, az);
        float[] combined = new float[16];
        Matrix.multiplyMM(combined, 0, r, 0, n.rotation, 0);
        System.arraycopy(combined, 0, n.rotation, 0, 16);
        float[] offset = {n.position[0] - px, n.position[1] - py, n.position[2] - pz};
        apply(r, offset, false);
        n.position[0] = px + offset[0];
        n.position[1] = py + offset[1];
        n.position[2] = pz + offset[2];
    }

    static synchronized void setEuler(Node n, float x, float y, float z) {
        n.euler[0] = x;
        n.euler[1] = y;
        n.euler[2] = z;
        float[] rx = new float[16];
        float[] ry = new float[16];
        float[] rz = new float[16];
        float[] tmp = new float[16];
        Matrix.setRotateM(rx, 0, x, 1, 0, 0);
        Matrix.setRotateM(ry, 0, y, 0, 1, 0);
        Matrix.setRotateM(rz, 0, z, 0, 0, 1);
        Matrix.multiplyMM(tmp, 0, ry, 0, rx, 0);
        Matrix.multiplyMM(n.rotation, 0, rz, 0, tmp, 0);
    }

    @Implementation
    protected int nativeInit(RenderNode renderNode, float[] globalMatrixDesData, float[] localMatrixDesData) {
        int id = Handles.next();
        node(id);
        return id;
    }

    @Implementation
    protected synchronized void nativeDestroy(int nodeId) {
        NODES.remove(nodeId);
    }

    @Implementation
    protected void nativeSetParent(int nodeId, int parentId) {
        node(nodeId).parent = parentId;
    }

    @Implementation
    protected void nativeAddChild(int nodeId, int childHandle) {
        node(childHandle).parent = nodeId;
    }

    @Implementation
    protected void nativeRemoveChild(int nodeId, int childHandle) {
        Node child = node(childHandle);
        if (child.parent == nodeId) {
            child.parent = 0;
        }
    }

    @Implementation
    protected void nativeAddSubRenderNode(int nodeId, int subNodeId) {
        node(subNodeId).parent = nodeId;
    }

    @Implementation
    protected void nativeRemoveSubRenderNode(int nodeId, int subNodeId) {
        nativeRemoveChild(nodeId, subNodeId);
    }

    @Implementation
    protected void nativeSetPosition(int nodeId, float x, float y, float z) {
        float[] p = node(nodeId).position;
        p[0] = x;
        p[1] = y;
        p[2] = z;
    }

    @Implementation
    protected void nativeGetPosition(int nodeId, float[] data) {
        System.arraycopy(node(nodeId).position, 0, data, 0, 3);
    }

    @Implementation
    protected void nativeTranslate(int nodeId, float x, float y, float z) {
        float[] p = node(nodeId).position;
        p[0] += x;
        p[1] += y;
        p[2] += z;
    }

    /** GLOBAL (1) moves by a vector given in global space; other types move in parent space. */
    @Implementation
    protected void nativeTranslateWithType(int nodeId, int type, float x, float y, float z) {
        float[] v = {x, y, z};
        int parent = node(nodeId).parent;
        if (type == RenderNode.GLOBAL && parent != 0) {
            apply(inverse(global(parent)), v, false);
        }
        nativeTranslate(nodeId, v[0], v[1], v[2]);
    }

    @Implementation
    protected void nativeRotateX(int nodeId, float x, float y, float z, float angle) {
        rotateAbout(nodeId, x, y, z, angle, 1, 0, 0);
        node(nodeId).euler[0] += angle;
    }

    @Implementation
    protected void nativeRotateY(int nodeId, float x, float y, float z, float angle) {
        rotateAbout(nodeId, x, y, z, angle, 0, 1, 0);
        node(nodeId).euler[1] += angle;
    }

    @Implementation
    protected void nativeRotateZ(int nodeId, float x, float y, float z, float angle) {
        rotateAbout(nodeId, x, y, z, angle, 0, 0, 1);
        node(nodeId).euler[2] += angle;
    }

    @Implementation
    protected void nativeSetRotate(int nodeId, float x, float y, float z) {
        setEuler(node(nodeId), x, y, z);
    }

    /** Sets the rotation (degrees about x, y, z) about a pivot given in the node's own space. */
    @Implementation
    protected synchronized void nativeSetRotateAroundPoint(int nodeId, float ax, float ay, float az, float px, float py, float pz) {
        Node n = node(nodeId);
        float[] pivot = {px, py, pz};
        apply(local(nodeId), pivot, true);
        setEuler(n, ax, ay, az);
        float[] moved = {px, py, pz};
        apply(local(nodeId), moved, true);
        n.position[0] += pivot[0] - moved[0];
        n.position[1] += pivot[1] - moved[1];
        n.position[2] += pivot[2] - moved[2];
    }

    @Implementation
    protected void nativeGetRotate(int nodeId, float[] data) {
        System.arraycopy(node(nodeId).euler, 0, data, 0, 3);
    }

    @Implementation
    protected synchronized void nativeSetOrientation(int nodeId, float x, float y, float z, float angle) {
        Node n = node(nodeId);
        n.orientation[0] = x;
        n.orientation[1] = y;
        n.orientation[2] = z;
        n.orientation[3] = angle;
        if (x == 0 && y == 0 && z == 0) {
            Matrix.setIdentityM(n.rotation, 0);
        } else {
            Matrix.setRotateM(n.rotation, 0, angle, x, y, z);
        }
    }

    @Implementation
    protected void nativeGetOrientation(int nodeId, float[] data) {
        System.arraycopy(node(nodeId).orientation, 0, data, 0, 4);
    }

    /** Scales by the factors about a point given in parent space. */
    @Implementation
    protected synchronized void nativeScale(int nodeId, float cx, float cy, float cz, float sx, float sy, float sz) {
        Node n = node(nodeId);
        n.scale[0] *= sx;
        n.scale[1] *= sy;
        n.scale[2] *= sz;
        n.position[0] = cx + (n.position[0] - cx) * sx;
        n.position[1] = cy + (n.position[1] - cy) * sy;
        n.position[2] = cz + (n.position[2] - cz) * sz;
    }

    @Implementation
    protected void nativeSetScale(int nodeId, float sx, float sy, float sz) {
        float[] s = node(nodeId).scale;
        s[0] = sx;
        s[1] = sy;
        s[2] = sz;
    }

    @Implementation
    protected void nativeSetSeparateScale(int nodeId, float sx, float sy, float sz) {
        nativeSetScale(nodeId, sx, sy, sz);
    }

    @Implementation
    protected void nativeSetSeparateScalePoint(int nodeId, float x, float y, float z) {
        float[] p = node(nodeId).scalePoint;
        p[0] = x;
        p[1] = y;
        p[2] = z;
    }

    @Implementation
    protected void nativeSetScaleFromPoint(int nodeId, float sx, float sy, float sz, float x, float y, float z) {
        nativeSetScale(nodeId, sx, sy, sz);
        nativeSetSeparateScalePoint(nodeId, x, y, z);
    }

    @Implementation
    protected void nativeGetScale(int nodeId, float[] data) {
        System.arraycopy(node(nodeId).scale, 0, data, 0, 3);
    }

    @Implementation
    protected void nativeTransform(int nodeId, float[] aPoint) {
        apply(local(nodeId), aPoint, true);
    }

    @Implementation
    protected void nativeTransformNoTranslate(int nodeId, float[] aPoint) {
        apply(local(nodeId), aPoint, false);
    }

    @Implementation
    protected void nativeTransformGlobal(int nodeId, float[] aPoint) {
        apply(global(nodeId), aPoint, true);
    }

    @Implementation
    protected void nativeTransformGlobalNoTranslate(int nodeId, float[] aPoint) {
        apply(global(nodeId), aPoint, false);
    }

    @Implementation
    protected void nativeConvertParentToLocalPosition(int nodeId, float[] aPoint) {
        apply(inverse(local(nodeId)), aPoint, true);
    }

    @Implementation
    protected void nativeConvertGlobalToLocalPosition(int nodeId, float[] aPoint) {
        apply(inverse(global(nodeId)), aPoint, true);
    }

    @Implementation
    protected void nativeUpdateJavaLocalMatrixToValue(int nativeId, float[] data) {
        System.arraycopy(local(nativeId), 0, data, 0, 16);
    }

    @Implementation
    protected void nativeUpdateGlobalMatrixsToValue(int nodeId, float[] data) {
        System.arraycopy(global(nodeId), 0, data, 0, 16);
    }

    @Implementation
    protected void nativeUpdateGlobalToLocalMatrixsToValue(int nodeId, float[] data) {
        System.arraycopy(inverse(global(nodeId)), 0, data, 0, 16);
    }

    /** Nothing is drawn, so a node's draw target is whatever target asks. */
    @Implementation
    protected boolean nativeCheckDrawTarget(int nodeId, int drawTargetNative) {
        return true;
    }
}
