package com.melterio.graphics;

public enum RenderType {

    /**
     * Holds the matching OpenGL primitive modes.
     */
    POINTS(0), // GL_POINTS
    LINES(1), // GL_LINES
    LINE_LOOP(2), // GL_LINE_LOOP
    LINE_STRIP(3), // GL_LINE_STRIP
    TRIANGLES(4), // GL_TRIANGLES
    TRIANGLE_STRIP(5), // GL_TRIANGLE_STRIP
    TRIANGLE_FAN(6); // GL_TRIANGLE_FAN

    private final int value;

    RenderType(int value) {
        this.value = value;
    }

    /**
     * Use this, not ordinal(), where a GL draw mode is wanted; the two agree only while the order
     * above is kept.
     */
    public int getValue() {
        return value;
    }
}
