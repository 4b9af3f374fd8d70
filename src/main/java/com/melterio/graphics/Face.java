package com.melterio.graphics;

/**
 * One triangle as three vertex indices.
 */
public class Face {

    /**
     * The order a, b, c is kept as given, so the triangle's winding follows the caller.
     */
    public short a;
    public short b;
    public short c;

    public Face(short a, short b, short c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
