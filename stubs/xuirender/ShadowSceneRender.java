package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the natives of
 * SceneRender whose results the Java side reads, as a Robolectric shadow. Nothing is drawn; each object
 * gets a distinct non-zero handle.
 */
@Implements(className = "com.melterio.scene.SceneRender", isInAndroidSdk = false)
public class ShadowSceneRender {
    @Implementation
    protected int nativeInit(int worldParamDataId) {
        return Handles.next();
    }
}
