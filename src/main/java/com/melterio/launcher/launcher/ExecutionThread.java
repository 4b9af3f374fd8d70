/*
 * Names the three threads a piece of work can be assigned to.
 */
package com.melterio.launcher.launcher;

public enum ExecutionThread {
    /**
     * 渲染线程
     */
    GL,
    /**
     * 数据库线程
     */
    DB,
    MAIN
}
