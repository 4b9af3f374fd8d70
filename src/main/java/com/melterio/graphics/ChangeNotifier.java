/*
 * Base for observable values: markDirty raises the dirty flag and calls the listener when one was
 * given.
 */
package com.melterio.graphics;

public abstract class ChangeNotifier {

    protected boolean dirty;
    protected ChangeListener listener;

    public ChangeNotifier(ChangeListener listener) {
        this.listener = listener;
    }

    public void markDirty() {
        dirty = true;

        if (listener != null) {
            listener.onChange();
        }
    }
}
