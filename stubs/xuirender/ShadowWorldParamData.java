package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the natives of
 * WorldParamData whose results the Java side reads, as a Robolectric shadow. Nothing is drawn; each object
 * gets a distinct non-zero handle.
 */
@Implements(className = "com.melterio.shader.WorldParamData", isInAndroidSdk = false)
public class ShadowWorldParamData {
    @Implementation
    protected int nativeInit() {
        return Handles.next();
    }
}
