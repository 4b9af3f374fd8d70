/*
 * Start and end callbacks that TouchController holds in its listener list.
 */
package com.mitara.launcher.controller;

public interface ControllerListener {
    void onEnd();

    void onStart();
}
