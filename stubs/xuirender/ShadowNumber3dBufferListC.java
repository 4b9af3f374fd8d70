package xuirender;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native renderer library xui_render (not part of this project): the vertex lists of
 * Number3dBufferListC, as a Robolectric shadow. Each list keeps its x, y, z triples in Java so that mesh
 * points read back as they were written (anchors, bounds, layout).
 */
@Implements(className = "com.melterio.mesh.Number3dBufferListC", isInAndroidSdk = false)
public class ShadowNumber3dBufferListC {
    /** The value that leaves a component of nativeSet unchanged (BUFFER_LIST_NOUSE_VALUE). */
    private static final float UNCHANGED = 65432;

    static final class Floats {
        float[] data = new float[0];
        int count;

        void ensure(int floats) {
            if (data.length < floats) {
                data = Arrays.copyOf(data, Math.max(floats, data.length * 2));
            }
        }
    }

    private static final Map<Integer, Floats> LISTS = new HashMap<>();

    private static synchronized Floats list(int id) {
        Floats f = LISTS.get(id);
        if (f == null) {
            f = new Floats();
            LISTS.put(id, f);
        }
        return f;
    }

    /** numberIn -1 makes an empty list; another list's id copies its first size vertices. */
    @Implementation
    protected synchronized int nativeInit(int numberIn, int size) {
        int id = Handles.next();
        Floats f = list(id);
        if (numberIn != -1 && LISTS.containsKey(numberIn)) {
            Floats from = LISTS.get(numberIn);
            int n = Math.min(size, from.count);
            f.ensure(n * 3);
            System.arraycopy(from.data, 0, f.data, 0, n * 3);
            f.count = n;
        }
        return id;
    }

    @Implementation
    protected int nativeSize(int id) {
        return list(id).count;
    }

    @Implementation
    protected synchronized void nativeClear(int id) {
        LISTS.remove(id);
    }

    @Implementation
    protected synchronized void nativeAdd(int id, float x, float y, float z) {
        Floats f = list(id);
        f.ensure(f.count * 3 + 3);
        f.data[f.count * 3] = x;
        f.data[f.count * 3 + 1] = y;
        f.data[f.count * 3 + 2] = z;
        f.count++;
    }

    @Implementation
    protected synchronized void nativeSet(int id, int idx, float x, float y, float z) {
        Floats f = list(id);
        if (idx < 0 || idx >= f.count) {
            return;
        }
        float[] v = {x, y, z};
        for (int i = 0; i < 3; i++) {
            if (v[i] != UNCHANGED) {
                f.data[idx * 3 + i] = v[i];
            }
        }
    }

    /** Copies count floats starting at vertex idx. */
    @Implementation
    protected synchronized void nativeGetArray(int id, int idx, float[] result, int offset, int count) {
        Floats f = list(id);
        int from = idx * 3;
        int n = Math.max(0, Math.min(count, f.count * 3 - from));
        System.arraycopy(f.data, from, result, offset, n);
    }

    /** Writes count floats starting at vertex idx, growing the list to cover them. */
    @Implementation
    protected synchronized void nativePutArray(int id, int idx, float[] data, int offset, int count) {
        Floats f = list(id);
        int from = idx * 3;
        f.ensure(from + count);
        System.arraycopy(data, offset, f.data, from, count);
        f.count = Math.max(f.count, (from + count) / 3);
    }
}
