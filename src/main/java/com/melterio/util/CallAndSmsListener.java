package com.melterio.util;

/**
 * Told by AppMonitor when a call is missed or the count of unread messages changes.
 */
public interface CallAndSmsListener {

    /**
     * The number is passed on as given by AppMonitor.
     */
    void onMissedCall(String number);

    /**
     * Carries no count, so the listener reads the current count itself.
     */
    void onSmsCountChanged();
}
