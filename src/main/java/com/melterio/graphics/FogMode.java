/*
 * Enumerates fog modes, each holding its integer constant in a private field.
 */
package com.melterio.graphics;

public enum FogMode {

    LINEAR(9729), // GL_LINEAR
    EXP(2048), // GL_EXP
    EXP2(2049); // GL_EXP2

    private final int value;

    FogMode(int value) {
        this.value = value;
    }

}
