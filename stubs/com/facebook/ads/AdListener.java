// Plain stand-in for Facebook Audience Network's com.facebook.ads.AdListener (an ad service no
// registry serves to this build): the callbacks the code implements.
package com.facebook.ads;

public interface AdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);
}
