package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the UV lists of
 * NativeBufferList, as a Robolectric shadow. Each list keeps its u, v pairs in Java.
 */
@Implements(className = "com.melterio.mesh.NativeBufferList", isInAndroidSdk = false)
public class ShadowNativeBufferList {
    private static final Map<Integer, List<float[]>> LISTS = new HashMap<>();

    private static synchronized List<float[]> list(int id) {
        List<float[]> l = LISTS.get(id);
        if (l == null) {
            l = new ArrayList<>();
            LISTS.put(id, l);
        }
        return l;
    }

    /** mNativeId -1 makes an empty list; another list's id copies its first size pairs. */
    @Implementation
    protected static synchronized int nativeUVInit(int mNativeId, int size) {
        int id = Handles.next();
        List<float[]> l = list(id);
        if (mNativeId != -1 && LISTS.containsKey(mNativeId)) {
            List<float[]> from = LISTS.get(mNativeId);
            for (int i = 0; i < Math.min(size, from.size()); i++) {
                l.add(from.get(i).clone());
            }
        }
        return id;
    }

    @Implementation
    protected static int nativeUVSize(int id) {
        return list(id).size();
    }

    @Implementation
    protected static float nativeUVGetPropertyU(int id, int index) {
        return list(id).get(index)[0];
    }

    @Implementation
    protected static float nativeUVGetPropertyV(int id, int index) {
        return list(id).get(index)[1];
    }

    @Implementation
    protected static synchronized void nativeUVAdd(int id, float u, float v) {
        list(id).add(new float[] {u, v});
    }

    @Implementation
    protected static synchronized void nativeUVSet(int id, int index, float u, float v) {
        List<float[]> l = list(id);
        if (index >= 0 && index < l.size()) {
            l.set(index, new float[] {u, v});
        }
    }

    @Implementation
    protected static synchronized void nativeUVClear(int id) {
        LISTS.remove(id);
    }
}
