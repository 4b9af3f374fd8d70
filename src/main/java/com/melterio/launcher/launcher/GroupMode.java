/*
 * How the children of a group AnimationInfo run: one after another (SEQUENCE) or together
 * (PARALLEL).
 */
package com.melterio.launcher.launcher;

public enum GroupMode {

    /**
     * 串行动画
     */
    SEQUENCE,

    /**
     * 并行动画
     */
    PARALLEL

}
