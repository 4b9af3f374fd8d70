/*
 * Holds view offset, scale and range fields, starting at zero, one and 100, with a change
 * listener.
 */
package com.melterio.graphics;

public class ViewTransform extends ChangeNotifier {

    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    private float scaleX = 1.0f;
    private float scaleY = 1.0f;

    private float range = 100.0f;

    public ViewTransform(ChangeListener listener) {
        super(listener);
    }
}
