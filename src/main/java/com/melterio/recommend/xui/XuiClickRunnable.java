/*
 * Opens the ad's URL in whatever app can view it and logs the click.
 */
package com.melterio.recommend.xui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melterio.util.analytics.Analytics;

class XuiClickRunnable implements Runnable {

    final XuiInfoLoader loader;

    XuiClickRunnable(XuiInfoLoader xuiInfoLoader) {
        loader = xuiInfoLoader;
    }

    @Override
    public void run() {
        // Any failure, such as a null URL or no app able to view it, is only logged.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The loader's context may not be an Activity, so a new task is requested.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(loader.adsInfo.getAdsUrl()));
            loader.context.startActivity(intent);
        } catch (Exception e) {
            Log.d("XuiAdsInfoLoader", "performClickAd onError: ", e);
        }
        // Both events are logged even when opening the URL failed.
        if (loader.config != null) {
            Analytics.onEventLabel(loader.context, "click_ad", loader.config.getEventLabel());
            Analytics.onEventLabel(loader.context, "open_ad", loader.config.getEventLabel());

        }
    }
}
