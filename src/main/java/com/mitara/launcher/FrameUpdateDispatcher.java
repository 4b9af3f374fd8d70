/*
 * Forwards each frame's elapsed time, taken from the launcher's context, to registered
 * FrameListener objects whenever update() runs as an Updatable. Listeners are kept and notified in
 * insertion order, and a frame whose gap reaches 500 ms notifies no one.
 */
package com.mitara.launcher;

import com.melterio.callback.FrameListener;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.scene.Updatable;

import java.util.ArrayDeque;

public class FrameUpdateDispatcher implements Updatable {
    ArrayDeque<FrameListener> listeners = new ArrayDeque<>();
    private Launcher launcher;
    private long elapsed;

    public FrameUpdateDispatcher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addListener(FrameListener listener) {
        // Null and already-registered listeners are ignored, so each listener is called at most
        // once per frame.
        if (listener == null || listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public void removeListener(FrameListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void update() {
        elapsed = (long) launcher.xContext.getDeltaMillis();
        // 帧间隔过大时不通知监听器
        if (elapsed < 500) {
            notifyListeners(elapsed);
        }
    }

    private void notifyListeners(long deltaMillis) {
        for (FrameListener listener : listeners) {
            if (listener != null) {
                listener.onFrame(deltaMillis);
            }
        }
    }
}
