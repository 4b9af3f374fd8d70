// Plain stand-in for the AdTiming SDK entry point (the code's com.norlanex.mdt.sdk.AdtAds; an ad
// service no registry serves to this build): init answers success when an app key is given.
package com.norlanex.mdt.sdk;

import android.app.Application;
import android.text.TextUtils;

public final class AdtAds {
    private AdtAds() {
    }

    public static void init(Application application, String appKey, Callback callback) {
        if (callback == null) {
            return;
        }
        if (application == null || TextUtils.isEmpty(appKey)) {
            callback.onError("init failed: no application or app key");
        } else {
            callback.onSuccess();
        }
    }
}
