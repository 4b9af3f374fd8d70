/*
 * Static entry points: initializing the ad SDK with an InitCallback wrapper, and opening an ad by
 * launching AdtStartDialog with the AdConfig as an intent extra. A null config opens nothing and
 * logs no event.
 */
package com.melterio.recommend.adtiming;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norlanex.mdt.sdk.AdtAds;
import com.melterio.recommend.AdConfig;
import com.melterio.recommend.InitListener;
import com.melterio.util.analytics.Analytics;

public class AdtimingUtil {

    public static void init(Application application, InitListener listener) {
        AdtAds.init(application, "YOUR_ADTIMING_APP_KEY", new InitCallback(listener));
    }

    public static void openAd(Context context, AdConfig adconfig) {
        if (adconfig != null) {
            Intent intent = new Intent(context, AdtStartDialog.class);
            intent.putExtra("adconfig", adconfig);
            // Needed because the caller's context, such as the loader's, may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Analytics.onEventLabel(context, "click_ad", adconfig.getName());
        }
    }
}
