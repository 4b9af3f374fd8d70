// Replacement for android.support.v4.app.FragmentActivity (support library, not served by any
// registry): a framework Activity whose support fragment manager hands on to getFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on every call, unlike the support library's single manager.
        return new FragmentManager(getFragmentManager());
    }
}
