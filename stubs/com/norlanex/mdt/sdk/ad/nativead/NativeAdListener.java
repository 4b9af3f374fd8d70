// Plain stand-in for the AdTiming SDK's native ad listener (an ad service no registry serves to
// this build).
package com.norlanex.mdt.sdk.ad.nativead;

import com.norlanex.mdt.sdk.bean.AdInfo;

public interface NativeAdListener {
    void onADReady(AdInfo info);

    void onADClick(AdInfo info);

    void onADFail(String reason);
}
