/*
 * Maps event keys to ordered lists of handlers, held in one shared instance. addEvent appends a
 * handler under a key, invokeEventCallback calls each handler registered for that key in
 * registration order with the context, callback and arguments, and clean drops every registration.
 * The backing HashMap and lists have no locking, so registration and invocation on different
 * threads need coordination by the callers.
 */
package com.norlanex.mdt.sdk.shell;

import android.content.Context;

import com.norlanex.mdt.sdk.extra.IEventCallback;
import com.norlanex.mdt.sdk.extra.IEventHandler;
import com.norlanex.mdt.sdk.util.ADLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {
    private static final EventManager instance = new EventManager();

    // handlers
    private Map<String, List<IEventHandler>> listeners = new HashMap<String, List<IEventHandler>>();

    public synchronized static EventManager getInstance() {
        return instance;
    }

    public void addEvent(String eventKey, IEventHandler handler) {


        ADLogger.d(String.format("add new event %s", eventKey));

        // Duplicates are kept, so adding the same handler twice makes it run twice on each
        // invocation.
        if (listeners.containsKey(eventKey)) {
            List<IEventHandler> handlers = listeners.get(eventKey);
            if (handlers != null)
                handlers.add(handler);
        } else {
            List<IEventHandler> handlers = new ArrayList<IEventHandler>();
            handlers.add(handler);
            listeners.put(eventKey, handlers);
        }
    }


    public void invokeEventCallback(String eventKey, Context context, IEventCallback ecb, Object... args) {
        ADLogger.d(String.format("invoke event key %s", eventKey));
        List<IEventHandler> handlers = null;
        if (listeners.containsKey(eventKey)) {
            handlers = listeners.get(eventKey);
        }

        // A key that was never registered, or was removed by clean, calls no handler. A handler
        // added to this key while the loop runs makes the iteration throw
        // ConcurrentModificationException.
        if (handlers == null) {
            ADLogger.d("empty list return");
            return;
        } else {
            for (IEventHandler handler : handlers) {
                handler.onAction(context, eventKey, ecb, args);
            }
        }

    }

    /**
     * 清除掉所有已经注册的event
     */
    public void clean() {
        listeners.clear();
    }
}
