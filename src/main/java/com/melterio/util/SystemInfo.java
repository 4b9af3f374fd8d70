package com.melterio.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * Device facts sent along with server requests.
 */
public class SystemInfo {

    /**
     * The device's ANDROID_ID, or "" when it can't be read.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            // Any exception here, a null context included, ends as an empty id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id to send
        }
        // Callers get "" rather than null when no id exists.
        return id == null ? "" : id;
    }

    /**
     * The language code of the default locale, e.g. "en" or "zh".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
