/*
 * Accepts a message and discards it, because log has an empty body.
 */
package com.melterio.util;

public class DebugLog {

    public static void log(String s) {
    }

}
