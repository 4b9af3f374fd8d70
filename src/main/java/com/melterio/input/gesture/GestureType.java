package com.melterio.input.gesture;

/**
 * 手势来源类型的标记接口：手势事件按来源的类分发给监听器（见 GestureRecognizer）。
 */
public interface GestureType {
}
