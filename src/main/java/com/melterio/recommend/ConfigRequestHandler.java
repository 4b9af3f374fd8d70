/*
 * Runs on the config loader's worker thread. A LOAD message makes a blocking HTTP GET carrying
 * device id, language and package name, parses the JSON into per-package AdConfig lists stored on
 * the loader, records the load time and reports success or error to the loader's listener. Parsing
 * also sets AdConfig.ADTIMING_CONTROL_CENTER from a Facebook entry while it is still null.
 */
package com.melterio.recommend;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.melterio.recommend.facebook.AdFaceBookConfig;
import com.melterio.util.ServerSettings;
import com.melterio.util.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigRequestHandler extends Handler {

    static final int LOAD = 101;

    final AdConfigLoader manager;

    ConfigRequestHandler(AdConfigLoader obj, Looper mLooper) {
        super(mLooper);
        manager = obj;
    }

    /**
     * Only LOAD does work. An exception while building the request, fetching or reading the body
     * reports an error. Parse errors are caught inside parseConfigs, so a malformed body still
     * reports success and leaves configMap unchanged.
     */
    @Override
    public void handleMessage(Message msg) {
        boolean success = true;
        switch (msg.what) {
            case LOAD:
                try {
                    OkHttpClient mHttpClient = new OkHttpClient();
                    String configURL = String.format(ServerSettings.base(ServerSettings.AD_CONFIG, "https://config.example/") + "business/getgamearray?xd=%s&la=%s&package=%s",
                            SystemInfo.getDeviceId(manager.context), SystemInfo.getLanguage(), manager.context.getPackageName());
                    Log.d("AdConfig", "AD_CONFIG_API: " + configURL);
                    Request request = new Request.Builder().url(configURL).build();
                    // execute() blocks this worker thread until the response arrives.
                    Response response = mHttpClient.newCall(request).execute();
                    // The HTTP status is not checked; whatever body text arrives is handed to
                    // parseConfigs.
                    String respStr = response.body().string();
                    Log.d("AdConfig", "final response: " + respStr);
                    parseConfigs(respStr);
                } catch (Exception e) {
                    success = false;
                }
                // Stamped on failure too, so it marks the last attempt, not the last success.
                manager.lastLoadTime = System.currentTimeMillis();
                if (manager.listener != null) {
                    if (success) {
                        manager.listener.onSuccess();
                    } else {
                        manager.listener.onError();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Expects an object with a recommand array whose entries have a name and an apps array; each
     * app's Type picks the branch. Packages whose apps yield no configs are left out. The new map
     * replaces manager.configMap only after the whole response parses, so any error keeps the
     * previous map.
     */
    private void parseConfigs(String response) {
        if (response != null) {
            HashMap<String, ArrayList<AdConfig>> configs = new HashMap<String, ArrayList<AdConfig>>();
            try {
                JSONObject json = new JSONObject(response);
                JSONArray jsonArray = json.optJSONArray("recommand");
                // A missing recommand or apps array makes optJSONArray return null; the exception
                // from length() is caught, and nothing is stored.
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.optJSONObject(i);
                    String packageName = json.getString("name");
                    JSONArray adsConfigs = json.optJSONArray("apps");
                    ArrayList<AdConfig> adArray = new ArrayList<AdConfig>();
                    for (int j = 0, size = adsConfigs.length(); j < size; j++) {
                        json = adsConfigs.optJSONObject(j);
                        // An unknown Type gives -1, which matches no case, so the entry is
                        // skipped.
                        int type = AdManager.parseAdType(json.optString("Type"));
                        String placeId;
                        switch (type) {
                            case 1: // adtiming
                                int adId;
                                placeId = json.optString("PlaceId");
                                try {
                                    // A non-numeric PlaceId such as "abc" gives id -1.
                                    adId = Integer.parseInt(placeId);
                                } catch (Exception e) {
                                    adId = -1;
                                }
                                AdConfig config = new AdConfig(type, adId);
                                adArray.add(config);
                                break;
                            case 2: // web
                                String title = json.optString("title");
                                String iconUrl = json.optString("iconUrl");
                                String adsUrl = json.optString("adsUrl");
                                AdConfig adxui = new AdXuiConfig(title, iconUrl, adsUrl);
                                adArray.add(adxui);
                                break;
                            case 3: // facebook
                                placeId = json.optString("PlaceId");
                                Log.d("AdConfig", "j = " + j + "  load ing : " + placeId);
                                // The Facebook entry seen while ADTIMING_CONTROL_CENTER is null
                                // becomes that global config, built with the extra true flag and
                                // mRefreshMax 3, and goes into no package list. Later Facebook
                                // entries go into their package's list. The static is set at once,
                                // so it stays even if the rest of the response fails.
                                if (AdConfig.ADTIMING_CONTROL_CENTER == null) {
                                    Log.d("AdConfig", "ADTIMING_CONTROL_CENTER : " + placeId);
                                    AdFaceBookConfig adfb = new AdFaceBookConfig(type, placeId, true);
                                    adfb.mRefreshMax = 3;
                                    AdConfig.ADTIMING_CONTROL_CENTER = adfb;
                                } else {
                                    AdConfig adfb = new AdFaceBookConfig(type, placeId);
                                    adArray.add(adfb);
                                }
                        }
                    }
                    if (adArray.size() > 0) {
                        configs.put(packageName, adArray);
                    }
                }
                manager.configMap = configs;
            } catch (Exception e) {
            }
        }
    }
}
