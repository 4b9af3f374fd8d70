// Plain stand-in for Umeng analytics' obfuscated engine com.umeng.a.g (the agent the shell
// com.umeng.a.e calls; an analytics service no registry serves to this build): sessions and events
// are logged and handed to the report store com.umeng.a.a.p.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import com.umeng.a.a.p;

import org.json.JSONObject;

import java.util.Map;

public class g {
    private static final String TAG = "MobclickAgent";

    g() {
    }

    public static g a() {
        return i.a;
    }

    /** An event with an optional label, duration and count. */
    public void a(Context context, String eventId, String label, long duration, int count) {
        if (context == null || eventId == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("id", eventId);
            if (label != null) {
                event.put("label", label);
            }
            event.put("du", duration);
            event.put("acc", count);
            event.put("ts", System.currentTimeMillis());
            Log.d(TAG, "event " + event);
            p.a(context).a(event, 1);
        } catch (Exception e) {
            Log.e(TAG, "event " + eventId, e);
        }
    }

    /** An event with its key-value attributes and an optional duration. */
    public void a(Context context, String eventId, Map<String, String> attributes, long duration) {
        if (context == null || eventId == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("id", eventId);
            event.put("kv", new JSONObject(attributes));
            event.put("du", duration);
            event.put("ts", System.currentTimeMillis());
            Log.d(TAG, "event " + event);
            p.a(context).a(event, 1);
        } catch (Exception e) {
            Log.e(TAG, "event " + eventId, e);
        }
    }

    /** Session resume. */
    public void a(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    /** Session pause. */
    public void b(Context context) {
        if (context != null) {
            Log.d(TAG, "onPause " + context.getClass().getName());
        }
    }
}
