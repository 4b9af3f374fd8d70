package com.melterio.debug;

/**
 * Switches for the debug drawing of Rectangle: centre mark, texture name, rotation.
 */
public class DebugConfig {

    /**
     * Global switches, off by default; they are plain static fields shared by every instance.
     */
    public static boolean showCenter = false;
    public static boolean showTexture = false;
    public static boolean showRotation = false;
}
