/*
 * Handles load results for ads and updates the manager's shared maps. A ready ad moves from
 * loadedAds to readyAds and listeners are told. A failed ad is dropped, reported and requested
 * again until its retry count in adIdMap reaches three.
 */
package com.melterio.recommend;

import android.util.Log;

class AdLoaderCallback implements AdsListener {

    final AdsInfoManager adsInfoManager;

    AdLoaderCallback(AdsInfoManager manager) {
        adsInfoManager = manager;
    }

    @Override
    public void onAdReady(AdConfig config) {
        Log.d("AdsInfoManager", "AdsInfoLoaderCallback.onADReady: config: " + config);

        // Clearing the retry count here means a later failure of the same config starts counting
        // from one again.
        adsInfoManager.adIdMap.remove(config);
        AdsProvider provider = adsInfoManager.loadedAds.remove(config.getId());

        if (null != provider) {
            adsInfoManager.readyAds.put(config.getId(), provider);
            adsInfoManager.notifyReady(config);
        }
    }

    @Override
    public void onAdFailed(AdConfig config, String msg) {
        Log.d("AdsInfoManager", "AdsInfoLoaderCallback.onADFail: config: " + config + " msg:" + msg);

        adsInfoManager.loadedAds.remove(config.getId());
        adsInfoManager.notifyFail(config, msg);

        // Retry trace: the first failure stores 1 and retries, the next failures read 1 then 2,
        // store 2 then 3 and retry, and the failure after that reads 3, clears the entry and
        // stops.
        int retryCount = 1;
        if (adsInfoManager.adIdMap.containsKey(config)) {
            retryCount = adsInfoManager.adIdMap.get(config);
            if (retryCount >= 3) {
                adsInfoManager.adIdMap.remove(config);
                Log.d("AdsInfoManager", "  retry abort " + config);
                return;
            }
            ++retryCount;
            adsInfoManager.adIdMap.put(config, retryCount);
        } else {
            adsInfoManager.adIdMap.put(config, 1);
        }
        Log.d("AdsInfoManager", "  retry load " + config);
        adsInfoManager.requestRefresh(config);
    }

    @Override
    public void onAdRefresh(AdConfig config) {
        adsInfoManager.notifyRefresh(config);
    }
}
