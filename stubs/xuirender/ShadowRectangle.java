package xuirender;

import com.melterio.view.RenderNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the position natives
 * of Rectangle, as a Robolectric shadow, over the node transforms that ShadowRenderNode keeps. A
 * rectangle's position is its node's origin: space 0 in its parent's space, 1 in global space and -1 in
 * its own space.
 */
@Implements(className = "com.melterio.view.Rectangle", isInAndroidSdk = false)
public class ShadowRectangle extends ShadowRenderNode {

    @Implementation
    protected void nativeGetPosition(int nativeId, float[] store, int space) {
        float[] p = {0, 0, 0};
        if (space == RenderNode.GLOBAL) {
            ShadowRenderNode.apply(ShadowRenderNode.global(nativeId), p, true);
        } else if (space == RenderNode.RELATIVE_TO_PARENT) {
            System.arraycopy(ShadowRenderNode.node(nativeId).position, 0, p, 0, 3);
        }
        System.arraycopy(p, 0, store, 0, 3);
    }

    @Implementation
    protected synchronized void nativeSetPosition(int nativeId, float x, float y, float z, int space) {
        float[] p = {x, y, z};
        int parent = ShadowRenderNode.node(nativeId).parent;
        if (space == RenderNode.GLOBAL && parent != 0) {
            ShadowRenderNode.apply(ShadowRenderNode.inverse(ShadowRenderNode.global(parent)), p, true);
        } else if (space == RenderNode.LOCAL) {
            ShadowRenderNode.apply(ShadowRenderNode.local(nativeId), p, true);
        }
        System.arraycopy(p, 0, ShadowRenderNode.node(nativeId).position, 0, 3);
    }
}
