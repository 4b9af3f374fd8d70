/*
 * Joins relative asset paths onto a base directory and finds the directory that holds a file.
 */
package com.melterio.util;

import java.io.File;

public class PathUtils {

    public static String resolvePath(String asset, String fontPath) {
        // Only a leading slash marks a path absolute. ("a.png", "fonts") gives "fonts/a.png".
        return !asset.startsWith("/") ? fontPath + "/" + asset : asset;
    }

    public static String directoryOf(File root) {
        return root.isDirectory() ? root.getAbsolutePath() : root.getParent();
    }

}
