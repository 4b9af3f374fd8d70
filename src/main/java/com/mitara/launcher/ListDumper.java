/*
 * Debug helpers: an empty logging hook and a formatter that renders a list as readable text.
 */
package com.mitara.launcher;

import java.util.List;

public class ListDumper {

    public final static void logMessage(String msg) {
    }
    
    /**
     * Returns null for a null or empty list. Otherwise it returns a header with the first
     * element's simple class name, then one indented line per item using toString, such as "item
     * 0:  x".
     */
    public final static <T> String dumpList(List<T> data){
        String retVal = null;
        if(data!=null && !data.isEmpty()){
            StringBuffer message = new StringBuffer("List of ").append(data.get(0).getClass().getSimpleName()).append('\n');
            for(int i=0 ; i< data.size(); i++){
                message.append("    ").append("item ").append(i).append(":  ").append(data.get(i)).append('\n');
            }
            retVal = message.toString();
        }
        return retVal;
    }

}
