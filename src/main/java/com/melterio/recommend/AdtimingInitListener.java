/*
 * Receives the SDK setup result. Success sets AdManager's initialized flag and initTime, then
 * notifies AdsInfoManager, if created, and AdsInfoManager2; failure clears the flag. The flag must
 * be set first, since onInitReady posts nothing otherwise.
 */
package com.melterio.recommend;

import android.util.Log;

final class AdtimingInitListener implements InitListener {
    @Override
    public void onSuccess() {
        Log.d("AdUtil", "AdtimingUtil.init Success.");
        AdManager.initialized = true;
        AdManager.initTime = System.currentTimeMillis();
        if (AdManager.adsManager != null) {
            AdManager.adsManager.onInitReady();
        }
        AdsInfoManager2.getInstance().onAdUtilInitSuccess();
    }

    @Override
    public void onError() {
        Log.d("AdUtil", "AdtimingUtil.init Error.");
        AdManager.initialized = false;
    }
}
