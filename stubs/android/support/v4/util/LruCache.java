// Replacement for android.support.v4.util.LruCache (support library, not served by any registry):
// hands every call on to the framework's android.util.LruCache.
package android.support.v4.util;

/**
 * Unlike the support library, this subclasses the framework cache.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
