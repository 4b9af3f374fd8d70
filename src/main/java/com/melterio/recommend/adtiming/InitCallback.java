/*
 * Adapts the SDK's init callback to the app's InitListener by logging the result and forwarding
 * success or error. The error text is logged but not passed on, and a null listener is allowed.
 */
package com.melterio.recommend.adtiming;

import android.util.Log;

import com.norlanex.mdt.sdk.Callback;
import com.melterio.recommend.InitListener;

final class InitCallback implements Callback {
    final InitListener listener;

    InitCallback(InitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        Log.d("AdtimingUtil", "---init--success");
        if (this.listener != null) {
            this.listener.onSuccess();
        }
    }

    @Override
    public void onError(String error) {
        Log.d("AdtimingUtil", String.format("---init--fail:%s", error));
        if (this.listener != null) {
            this.listener.onError();
        }
    }
}
