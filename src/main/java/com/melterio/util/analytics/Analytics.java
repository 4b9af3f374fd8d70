/*
 * Static wrapper that sets up the analytics SDK with its logging switched off, then forwards
 * resume and pause notices and custom events to the SDK's static calls. Events can be plain,
 * labelled or carry string attributes, so callers never touch SDK types.
 */
package com.melterio.util.analytics;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import com.umeng.a.e;
import com.umeng.commonsdk.UMConfigure;

public class Analytics {
    public static void initialize(Application application) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void onResume(Context context) {
        e.b(context);
    }

    public static void onPause(Context context) {
        e.a(context);
    }

    public static void onEvent(Context context, String eventId) {
        e.a(context, eventId);
    }

    public static void onEventLabel(Context context, String eventId, String label) {
        e.a(context, eventId, label);
    }

    /**
     * The map is handed on as given; no null check or copy is made here.
     */
    public static void onEventMap(Context context, String eventId, Map<String, String> map) {
        e.a(context, eventId, map);
    }
}
