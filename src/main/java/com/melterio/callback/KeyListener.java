/*
 * Key-down and key-up hooks whose boolean results XContext passes back.
 */
package com.melterio.callback;

public interface KeyListener {

    boolean onKeyDown(int keyCode);

    boolean onKeyUp(int keyCode);
}
