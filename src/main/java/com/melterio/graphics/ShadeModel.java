/*
 * Enumerates shading models, each holding its integer constant in a private field.
 */
package com.melterio.graphics;

public enum ShadeModel {

    SMOOTH(7425), // GL_SMOOTH
    FLAT(7424); // GL_FLAT

    private final int value;

    ShadeModel(int value) {
        this.value = value;
    }
}
