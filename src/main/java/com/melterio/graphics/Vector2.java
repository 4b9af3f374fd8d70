/*
 * Mutable 2D float pair; clone and copy both return a new Vector2 with the same x and y.
 */
package com.melterio.graphics;

public class Vector2 {

    public float x;
    public float y;

    public Object clone() {
        return copy();
    }

    public Vector2() {
        this.x = 0f;
        this.y = 0f;
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 copy() {
        return new Vector2(x, y);
    }
}
