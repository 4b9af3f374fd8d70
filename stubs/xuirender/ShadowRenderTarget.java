package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the natives of
 * RenderTarget whose results the Java side reads, as a Robolectric shadow. Nothing is drawn; each target
 * gets a distinct handle and keeps the set of extra views added to it.
 */
@Implements(className = "com.melterio.scene.RenderTarget", isInAndroidSdk = false)
public class ShadowRenderTarget {
    private static final Map<Integer, Set<Integer>> EXTRA_VIEWS = new HashMap<>();

    private static synchronized Set<Integer> views(int handle) {
        Set<Integer> s = EXTRA_VIEWS.get(handle);
        if (s == null) {
            s = new HashSet<>();
            EXTRA_VIEWS.put(handle, s);
        }
        return s;
    }

    @Implementation
    protected int nativeInit(int nativeMgrData, int queueId) {
        return Handles.next();
    }

    @Implementation
    protected boolean nativeAddExtraView(int nativeHandle, int id) {
        return views(nativeHandle).add(id);
    }

    @Implementation
    protected boolean nativeRemoveExtraView(int nativeHandle, int id) {
        return views(nativeHandle).remove(id);
    }

    @Implementation
    protected boolean nativeClearExtraView(int nativeHandle) {
        Set<Integer> s = views(nativeHandle);
        boolean had = !s.isEmpty();
        s.clear();
        return had;
    }
}
