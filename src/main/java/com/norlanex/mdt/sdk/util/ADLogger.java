/*
 * Wraps Android debug logging behind a global on/off switch, writing under the tag adt or adt plus
 * a suffix, and drops messages while the switch is off.
 */
package com.norlanex.mdt.sdk.util;

import android.util.Log;

public class ADLogger {
    private static boolean enabled = true;

    public static void enable(boolean v) {
        // The change of state is logged in both directions, even when logging is being turned off.
        Log.d("adt", String.format("%s logger", v ? "enable" : "disable"));
        enabled = v;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d("adt", msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            // The suffix is appended directly, so tag "Net" logs under "adtNet".
            Log.d("adt" + tag, msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (enabled) {
            Log.d("adt", msg, tr);
        }
    }

}
