/*
 * Callbacks delivered per config when its ad becomes ready, fails or may be refreshed.
 */
package com.melterio.recommend;

public interface AdsListener {

    /**
     * 代表与该config关联的广告请求已准备好
     */
    void onAdReady(AdConfig config);

    /**
     * 代表与该config关联的广告请求失败
     */
    void onAdFailed(AdConfig config, String msg);

    /**
     * 代表与该config关联的广告可以刷新了
     */
    void onAdRefresh(AdConfig config);

}
