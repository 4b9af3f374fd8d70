/*
 * Sends analytics events between processes as broadcasts with one fixed action, and forwards the
 * events it receives to Analytics. Constructing a Reaper registers it with the given context for
 * that action. The static senders put an event id into the intent together with either a single
 * key or a String-to-String map. onReceive reports a map through onEventMap and a key through
 * onEventLabel.
 */
package com.melterio.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melterio.util.analytics.Analytics;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 事件广播：任意进程通过<code>sendEvent</code>或<code>sendEventMap</code>
 * 发送Event，所有注册了Reaper的进程都会收到该Event。
 * Event与Key均为String。
 */
public class Reaper extends BroadcastReceiver{

    private Context context;

    public Reaper(Context context) {
        super();
        // Registration happens in the constructor, so each new instance is a live receiver from
        // then on.
        this.context = context;
        this.context.registerReceiver(this, new IntentFilter("com.melterio.util.action.Reaper"));
    }
    
    static public void sendEvent(Context host, String eventId, String key) {
        // A null host, or an empty or null id or key, sends nothing.
        if (null == host || !isNotEmpty(eventId) || !isNotEmpty(key)) {
            return;
        }
        Intent intent = new Intent("com.melterio.util.action.Reaper");
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_key", key);
        host.sendBroadcast(intent);
    }

    static public void sendEventMap(Context host, String eventId, HashMap<String, String> map) {
        // An empty map still gets sent; only a null map is rejected.
        if (null == host || !isNotEmpty(eventId) || null == map) {
            return;
        }
        Intent intent = new Intent("com.melterio.util.action.Reaper");
        intent.putExtra("event_id", eventId);
        intent.putExtra("event_keymap", map);
        host.sendBroadcast(intent);
    }
    
    /** 是字符串且不为""串 */
    private static boolean isNotEmpty(final String string) {
        return (null != string && !"".equals(string));
    }

    /** 收到了某个Event */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.melterio.util.action.Reaper".equals(intent.getAction())) {
            String eventId = intent.getStringExtra("event_id");
            if (!isNotEmpty(eventId)) {
                return;
            }
            HashMap<String, String> eventMap = null;
            String eventKey = null;
            
            // When both extras are present, the map wins and the key is ignored.
            Serializable extras = intent.getSerializableExtra("event_keymap");
            eventKey = intent.getStringExtra("event_key");
            if (extras != null && extras instanceof HashMap<?, ?>) {
               // Unchecked cast: the map's entries are taken to be Strings without being checked.
               eventMap = (HashMap<String, String>) extras;
               Analytics.onEventMap(context, eventId, eventMap);
            } else if (isNotEmpty(eventKey)) {
                Analytics.onEventLabel(context, eventId, eventKey);
            }
        }
    }
}
