/*
 * Base for runnable tasks that carry a sort order and a label.
 */
package com.melterio.launcher.data;

abstract class BaseTask implements Runnable {
    int order;

    String label = "";

    public BaseTask(int startOrder, String name) {
        order = startOrder;
        label = name;
    }
}
