package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the creating calls
 * of TantivySystem, as a Robolectric shadow. Nothing is drawn; each mesh, sub-node and animation state
 * gets a distinct non-zero handle.
 */
@Implements(className = "com.melterio.tantivy.TantivySystem", isInAndroidSdk = false)
public class ShadowTantivySystem {

    @Implementation
    protected static int nativeMeshCreate() {
        return Handles.next();
    }

    @Implementation
    protected static int nativeMeshCreateRect(int subMeshRef, float left, float top, float right, float bottom) {
        return Handles.next();
    }

    @Implementation
    protected static int nativeSubMeshCreateRect(int meshRef, float left, float top, float right, float bottom) {
        return Handles.next();
    }

    @Implementation
    protected static int nativeRendreNodeGetAnimationState(int renderNodeRef, String stateName) {
        return Handles.next();
    }

    @Implementation
    protected static int nativeSubRenderNodeCreate(int meshRef) {
        return Handles.next();
    }

    @Implementation
    protected static int nativeMeshCreateForXView() {
        return Handles.next();
    }
}
