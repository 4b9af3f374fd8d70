/*
 * Treats null and "" as empty; a string of only whitespace is not empty.
 */
package com.melterio.util;

public class StringUtils {

    public static boolean isEmpty(String s){
        return s==null || "".equals(s);
    }
}
