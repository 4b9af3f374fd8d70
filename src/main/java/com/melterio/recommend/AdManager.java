/*
 * Static entry point for recommended ads: it wires up config loading, SDK setup and the
 * AdsInfoManager, routes taps on ad icons to their network, and draws the ad logo and rounded mask
 * onto scene materials. It also sends ad analytics. init builds a listener chain in which a
 * successful config load starts SDK setup, and a successful SDK setup sets initialized and
 * initTime; adsManager is shared with those listeners.
 */
package com.melterio.recommend;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.melterio.callback.XContext;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.recommend.adtiming.AdtimingUtil;
import com.melterio.recommend.facebook.FaceBookAdHelper;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.render.TextureManager;
import com.melterio.util.TextureHelper;
import com.melterio.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdManager {

    static boolean initialized = false;

    static long initTime = Long.MIN_VALUE;

    static AdsInfoManager adsManager;

    /**
     * Maps the server's Type string to the codes used in this package: adtiming 1, web 2, facebook
     * 3; anything else, null included, gives -1.
     */
    public static int parseAdType(String flag) {
        if ("adtiming".equals(flag)) {
            return 1;
        } else if ("web".equals(flag)) {
            return 2;
        } else if ("facebook".equals(flag)) {
            return 3;
        }
        return -1;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * AdConfigInitListener runs when the config load succeeds and passes AdtimingInitListener on
     * to SDK setup; AdConfigLoader ignores repeat init calls, while a new AdsInfoManager is made
     * each time.
     */
    public static void init(Application application) {
        InitListener adtimingListener = new AdtimingInitListener();
        AdConfigInitListener adConfigListener = new AdConfigInitListener(application, adtimingListener);
        AdConfigLoader.init(application, adConfigListener);
        adsManager = new AdsInfoManager(application);
        AdsInfoManager2.init(application, adsManager);
    }

    public static void attachScene(XContext context) {
        AdsInfoManager2.getInstance().onInitFromContext(context);
    }

    public static void release() {
        adsManager.release();
    }

    public static AdsInfo getAd(AdConfig config) {
        return adsManager.getAd(config);
    }

    public static AdsInfo getAd(AdConfig config, boolean refresh) {
        return adsManager.getAd(config, refresh);
    }

    public static void refreshAd(AdConfig config) {
        adsManager.requestRefresh(config);
    }

    /**
     * Items that are not AdIcon are ignored. Web ads run their AdsInfo.load(), and that getAd call
     * also counts toward the refresh interval. Adtiming and Facebook ads open through their
     * helpers, and other types do nothing.
     */
    public static void showAd(Activity context, ItemInfo info) {
        AdIcon icon = null;
        if (info instanceof AdIcon) {
            icon = (AdIcon) info;
        } else {
            return;
        }
        AdConfig config = icon.getAdConfig();
        switch (config.getType()) {
            case 2: // web
                getAd(config).load();
                break;

            case 1: // adtiming
                AdtimingUtil.openAd(context, config);
                break;
            case 3: // facebook
                FaceBookAdHelper.launchDialog(context, config);
                break;
        }
    }

    /**
     * Clamps the logo square into unit UV space before handing it to the shader: uvSize is capped
     * at 1, and x and y are kept in [0, 1 - uvSize]. Only a negative uvSize throws. Example: x =
     * 0.9 with uvSize = 0.2 gives x = 0.8.
     */
    public static void applyLogo(XContext context, Material material, float x, float y, float uvSize) {
        if (uvSize < 0) {
            throw new IllegalArgumentException("uvSize must be > 0");
        }
        if (uvSize > 1) {
            uvSize = 1;
        }
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x > 1 - uvSize) {
            x = 1 - uvSize;
        }
        if (y > 1 - uvSize) {
            y = 1 - uvSize;
        }

        TextureManager textureManager = context.getSceneLoader();
        String logoTexImg = "t_name_ads_logo";
        Texture logoTexture;
        // The logo texture is looked up by name first and is built from the drawable only when the
        // TextureManager lacks it.
        if (!textureManager.hasTexture(logoTexImg)) {
            Drawable drawable = context.getActivity().getResources().getDrawable(R.drawable.ic_recommended_ad, null);
            logoTexture = TextureHelper.cacheTexture(context, logoTexImg, drawable, 0, 0);
        } else {
            logoTexture = textureManager.getTexture(logoTexImg);
        }
        material.addTexture(logoTexture, "LogoDiffuseMap");
        material.setFloatValue("LogoX", x);
        material.setFloatValue("LogoY", y);
        material.setFloatValue("LogoSize", uvSize);
    }

    /**
     * Draws a black anti-aliased rounded rectangle of w by h with the given corner radius, binds
     * it as MaskDiffuseMap and sets EnableMask to 1. w and h must be positive, or
     * Bitmap.createBitmap throws.
     */
    public static void applyMask(XContext context, Material material, int w, int h, int corner) {
        // The name encodes all three sizes, so each size and radius gets its own texture; 120, 80,
        // 12 gives t_ads_mask__120_80_12.
        String maskImg = "t_ads_mask__" + w + "_" + h + "_" + corner;
        TextureManager textureManager = context.getSceneLoader();
        Texture pngTexture;
        if (!textureManager.hasTexture(maskImg)) {
            Paint localPaint = new Paint();
            RectF localRectF = new RectF();
            Canvas localCanvas = new Canvas();

            localPaint.setAntiAlias(true);
            localPaint.setColor(Color.BLACK);
            Bitmap texBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            localCanvas.setBitmap(texBitmap);
            localRectF.set(0, 0, w, h);
            localCanvas.drawRoundRect(localRectF, corner, corner, localPaint);
            pngTexture = textureManager.createTexture(texBitmap, maskImg, false);
            // The bitmap is detached and recycled right after createTexture, which assumes the
            // texture no longer needs it.
            localCanvas.setBitmap(null);
            texBitmap.recycle();
        } else {
            pngTexture = textureManager.getTexture(maskImg);
        }
        material.setFloatValue("EnableMask", 1);
        material.addTexture(pngTexture, "MaskDiffuseMap");
    }

    /**
     * Sends one ad_show event per ad icon, then one summary label. The label counts all ad icons,
     * web ones (H), adtiming ads grouped by their ready AdsInfo type (A), and whole minutes since
     * SDK init (T).
     */
    public static void reportStats(Context context, ArrayList<ItemInfo> items) {
        StringBuffer buffer = new StringBuffer();
        HashMap<Integer, Integer> adTypeMap = new HashMap<Integer, Integer>();
        int totalCount = 0;
        int huibeiCount = 0;
        if (items != null) {
            try {
                for (int i = 0; i < items.size(); ++i) {
                    ItemInfo item = items.get(i);
                    // item type 4 is an ad icon
                    if (item.itemType == 4) {
                        // Any exception, including a failed cast, ends the whole loop; the counts
                        // reached so far are still reported.
                        AdIcon icon = (AdIcon) item;
                        Analytics.onEventLabel(context, "ad_show", icon.getAdConfig().getLabel());
                        AdConfig config = icon.getAdConfig();
                        if (config != null) {
                            switch (config.getType()) {
                                case 1: // adtiming
                                    // Passing false reads the ready ad without advancing its
                                    // refresh count, so reporting triggers no reload; if no ad is
                                    // ready, it is not counted.
                                    AdsInfo adsInfo = adsManager.getAd(config, false);
                                    if (adsInfo != null) {
                                        Integer integer = adTypeMap.get(adsInfo.getType());
                                        if (integer == null) {
                                            integer = 0;
                                        }
                                        adTypeMap.put(adsInfo.getType(), integer + 1);
                                    }
                                    break;
                                case 2: // web
                                    huibeiCount++;
                                    break;
                            }
                        }
                        totalCount++;
                    }
                }
            } catch (Exception e) {
                Log.d("AdUtil", "analytics error. ", e);
            }
        }
        // Example: 5 ad icons, 2 of them web and 3 adtiming ads of type 1, reported 40 minutes
        // after init, give TOTAL-5_H-2_A1-3_T-40M.
        buffer.append("TOTAL-").append(totalCount).append("_H-").append(huibeiCount);
        if (adTypeMap.size() > 0) {
            Iterator<Map.Entry<Integer, Integer>> iterator = adTypeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                buffer.append("_A").append(entry.getKey()).append("-").append(entry.getValue());
            }
        }
        // initTime stays Long.MIN_VALUE until SDK setup succeeds, which gives T-N/A.
        if (initTime != Long.MIN_VALUE) {
            long elapsed = System.currentTimeMillis() - initTime;
            // Integer division truncates: 119999 ms counts as 1 minute.
            long minute = elapsed / (1000L * 60);
            buffer.append("_T-").append(minute).append("M");
        } else {
            buffer.append("_T-N/A");
        }
        Analytics.onEventLabel(context, "ad_recomman_folder_show", buffer.toString());
    }

    /**
     * Does nothing before SDK setup succeeds; afterwards it calls AdsInfoManager2's checkRefresh.
     */
    public static void resumeAds() {
        if (isInitialized()) {
            AdsInfoManager2.getInstance().checkRefresh();
        }
    }

}
