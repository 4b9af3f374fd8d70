/*
 * Holds a boolean flag; the constructor goes through setEnabled, so the listener fires once during
 * construction.
 */
package com.melterio.graphics;

public class BooleanProperty extends ChangeNotifier {

    private boolean enabled;

    public BooleanProperty(boolean enabled, ChangeListener listener) {
        super(listener);
        setEnabled(enabled);
    }

    public void setEnabled(boolean val) {
        this.enabled = val;
        markDirty();
    }


}
