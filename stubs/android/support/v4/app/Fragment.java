// Replacement for android.support.v4.app.Fragment (support library, not served by any registry):
// the framework's android.app.Fragment does the work.
package android.support.v4.app;

/**
 * Unlike the support library, this Fragment is a framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
