package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the natives of
 * XPicker whose results the Java side reads, as a Robolectric shadow. Nothing is drawn; each object
 * gets a distinct non-zero handle.
 */
@Implements(className = "com.melterio.input.adapter.XPicker", isInAndroidSdk = false)
public class ShadowXPicker {
    @Implementation
    protected int nativeInit(com.melterio.input.adapter.XPicker picker, int sceneId) {
        return Handles.next();
    }
}
