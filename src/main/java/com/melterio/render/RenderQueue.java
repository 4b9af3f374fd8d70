package com.melterio.render;

public class RenderQueue {
    /** The native id of the RenderQueue */
    public int nativeId = 0;

    /**
     * Bucket arrays are keyed by bit values 1 to 32; each holds up to 10000 native node ids.
     */
    private int[] bucket16;
    private int[] bucket1;
    private int[] bucket4;
    private int[] bucket2;
    private int[] bucket8;
    private int[] bucket32;

    private int count16 = 0;
    private int count1 = 0;
    private int count4 = 0;
    private int count2 = 0;
    private int count8 = 0;
    private int count32 = 0;

    /**
     * Construct a new RenderQueue.
     */
    public RenderQueue() {
        nativeId = nativeInit();
        allocateBucket(16);
        allocateBucket(1);
        allocateBucket(4);
        allocateBucket(2);
        allocateBucket(8);
        allocateBucket(32);
    }

    /**
     * Destroy all renderQueue resource.
     */
    public void destroy() {
        reset();

        nativeDelete(nativeId);
        nativeId = -1;
    }

    /**
     * Allocates memory for the bucket.
     *
     * @param bucketType
     *            type of renderNodes which will be stored in the bucket.
     */
    public void allocateBucket(int bucketType) {
        switch (bucketType) {
            case 16: {
                // Fixed 10000 capacity; allocating again discards the stored entries.
                bucket16 = new int[10000];
                count16 = 0;
                break;
            }
            case 1: {
                bucket1 = new int[10000];
                count1 = 0;
                break;
            }
            case 4: {
                bucket4 = new int[10000];
                count4 = 0;
                break;
            }
            case 2: {
                bucket2 = new int[10000];
                count2 = 0;
                break;
            }
            case 8: {
                bucket8 = new int[10000];
                count8 = 0;
                break;
            }
            case 32: {
                bucket32 = new int[10000];
                count32 = 0;
                break;
            }
            default:
                throw new UnsupportedOperationException("Unsupported bucket type: " + bucketType);
        }
    }

    /**
     * Reset ALL Bucket Length
     * Call before you want to filling that bucket with objects. This simply
     * resets all internal counters of all buckets
     */
    public void reset() {
        // Clears counts only, so array contents stay until overwritten.
        count16 = 0;
        count1 = 0;
        count4 = 0;
        count2 = 0;
        count8 = 0;
        count32 = 0;
    }

    /*****************************************************************************
     * Native methods.
     ****************************************************************************/

    private native int nativeInit();

    private native void nativeDelete(int nativeId);

    private native void nativeDestroy(int nativeId);

    private native void nativeCopyRenderNodes(int nativeId, int bucketType, int[] renderNodeArray,
                                              int length);

    public native void nativeSortRenderQueue(int nativeId, int bucketType);
}
