package com.weldator.iosapp.kulauncher.allapps.view;

/**
 * The listener interface for receiving index change events.
 */
public interface IndexChangeListener {
    /**
     * Invoked when the user selected another index entry from the bar.
     *
     * @param pos the position
     * @param key the index key
     */
    void onIndexChanged(int pos, String key);
}
