/*
 * Runnable that opens the loader's ad through AdtimingUtil.openAd; the loader posts it to the
 * launcher's UI thread.
 */
package com.melterio.recommend.adtiming;

class ClickAdTask implements Runnable {
    final AdtimingAdsInfoLoader owner;

    ClickAdTask(AdtimingAdsInfoLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdtimingUtil.openAd(owner.context, owner.config);
    }
}
