/*
 * Holds device-family flags computed once from Build.FINGERPRINT by case-sensitive substring
 * checks. The instance is created lazily on first use and then reused. Model-specific flags are
 * checked only when their family flag is true, and are false otherwise.
 */
package com.melterio.launcher.ui.controlcenter;

public class DeviceChecker {
    private boolean xiaomi;
    private boolean xiaomiIcs;
    private boolean xiaomiAries;
    private boolean xiaomiPisces;
    private boolean samsung;
    private boolean samsungI9300;
    private boolean htc;
    private boolean sony;
    private boolean meizu;
    private boolean yusun;
    private boolean google;
    private boolean hammerhead;
    private boolean vivo;

    private DeviceChecker() {
        // The fingerprint does not change at runtime, so computing every flag once in the
        // constructor is enough.
        xiaomi = android.os.Build.FINGERPRINT.contains("Xiaomi");
        xiaomiIcs = xiaomi ? android.os.Build.FINGERPRINT.contains("ICS") : false;
        xiaomiAries = xiaomi ? android.os.Build.FINGERPRINT.contains("aries") : false;
        xiaomiPisces = xiaomi ? android.os.Build.FINGERPRINT.contains("pisces") : false;
        samsung = android.os.Build.FINGERPRINT.contains("samsung");
        samsungI9300 = samsung ? android.os.Build.FINGERPRINT.contains("I9300") : false;
        htc = android.os.Build.FINGERPRINT.contains("htc");
        sony = android.os.Build.FINGERPRINT.contains("Sony");
        meizu = android.os.Build.FINGERPRINT.contains("meizu");
        yusun = android.os.Build.FINGERPRINT.contains("Yusun");
        google = android.os.Build.FINGERPRINT.contains("google");
        hammerhead = google ? android.os.Build.FINGERPRINT.contains("hammerhead") : false;
        vivo = android.os.Build.FINGERPRINT.contains("vivo");
    }

    private static DeviceChecker instance;

    /**
     * Creates the instance on the first call; every later call returns the same object.
     */
    public static DeviceChecker getInstance() {
        if (instance == null) {
            instance = new DeviceChecker();
        }
        return instance;
    }

    public boolean isHtc() {
        return htc;
    }
}
