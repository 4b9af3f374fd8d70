/*
 * Holds a float value; construction and each setValue call mark it dirty and notify the listener.
 */
package com.melterio.graphics;

public class FloatProperty extends ChangeNotifier {

    private float value;

    public FloatProperty(float value, ChangeListener listener) {
        super(listener);
        setValue(value);
    }

    public void setValue(float value) {
        this.value = value;
        markDirty();
    }

}
