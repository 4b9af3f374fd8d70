// Plain stand-in for the AdTiming SDK's advertising-id client (com.norlanex.mdt.sdk.util; it asks
// Google Play services, which this build has not): there is no advertising id, so null is answered.
package com.norlanex.mdt.sdk.util;

import android.content.Context;

public final class AdvertisingIdClient {
    private AdvertisingIdClient() {
    }

    public static AdInfo getAdvertisingIdInfo(Context context) {
        return null;
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
