package com.melterio.util;

import com.melterio.graphics.Vector4;

/**
 * <code>TempVars</code> is a per-thread stack of reusable temporary vectors.
 * Obtain an instance with {@link #getInstance()} and give it back with {@link #release()},
 * releasing instances in the reverse order in which they were obtained.
 */
public class TempVars {
    private static final ThreadLocal<SlotBuffer> storage = new TempVarsThreadLocal();

    /**
     * Vectors are here.
     */
    public final Vector4 v0 = new Vector4();
    public final Vector4 v1 = new Vector4();
    public final Vector4 v2 = new Vector4();
    public final Vector4 v3 = new Vector4();
    public final Vector4 v4 = new Vector4();
    public final Vector4 v5 = new Vector4();
    public final Vector4 v6 = new Vector4();

    private boolean inUse = false;


    private TempVars() {
    }

    public static TempVars getInstance() {
        SlotBuffer arrays = storage.get();
        // Each thread has a fixed number of slots; nesting deeper than the buffer size throws.
        TempVars instance = arrays.slots[arrays.count];
        // Slots are created lazily once and then reused, so vector contents are left from earlier
        // use.
        if (instance == null) {
            instance = new TempVars();
            arrays.slots[arrays.count] = instance;
        }

        ++arrays.count;
        instance.inUse = true;
        return instance;
    }

    public void release() {
        // A second release of the same instance throws.
        if (!inUse) {
            throw new IllegalStateException("This instance of TempVars was already released!");
        }
        inUse = false;

        SlotBuffer arrays = storage.get();
        --arrays.count;
        // Releases must be in reverse order; a mismatch means a nested user did not release.
        if (arrays.slots[arrays.count] != this) {
            throw new IllegalStateException("An instance of TempVars has not been released in a called method!");
        }
    }
}
