// Plain stand-in for Umeng analytics' obfuscated report store com.umeng.a.a.p (an analytics service
// no registry serves to this build): events are kept in memory until read for a report.
package com.umeng.a.a;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class p {
    private static p instance;
    private final List<Object> events = new ArrayList<Object>();

    private p() {
    }

    public static synchronized p a(Context context) {
        if (instance == null) {
            instance = new p();
        }
        return instance;
    }

    /** Drops the reported data. */
    public synchronized void a(Object data) {
        events.clear();
    }

    /** The stored events as a report, at most limit bytes of text. */
    public synchronized JSONObject b(long limit) {
        JSONObject report = new JSONObject();
        JSONArray list = new JSONArray();
        for (Object event : events) {
            list.put(event);
        }
        try {
            report.put("ekv", list);
        } catch (Exception ignore) {
        }
        return report.toString().length() > limit ? new JSONObject() : report;
    }

    /** Stores an event. */
    public synchronized void a(Object event, int type) {
        if (event != null) {
            events.add(event);
        }
    }
}
