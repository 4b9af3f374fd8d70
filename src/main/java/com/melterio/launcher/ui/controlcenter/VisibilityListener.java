/*
 * Callback interface with one method for visibility changes, implemented by MusicPanel.
 */
package com.melterio.launcher.ui.controlcenter;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
