/*
 * Reacts to the result of the remote ad-config load. On success it starts Adtiming and Facebook
 * setup, both reporting to the wrapped listener, and then adds the control-center config to the
 * shared ads manager; on error it only logs.
 */
package com.melterio.recommend;

import android.app.Application;
import android.util.Log;

import com.melterio.recommend.adtiming.AdtimingUtil;
import com.melterio.recommend.facebook.FaceBookAdHelper;

final class AdConfigInitListener implements InitListener {
    final Application application;
    final InitListener listener;

    AdConfigInitListener(Application application, InitListener listener) {
        this.application = application;
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d("AdUtil", "AdConfig.init Success.");
        AdtimingUtil.init(application, listener);
        FaceBookAdHelper.init(application, listener);
        AdManager.adsManager.addControlCenterConfig();
    }

    @Override
    public void onError() {
        Log.d("AdUtil", "AdConfig.init Error.");
    }
}
