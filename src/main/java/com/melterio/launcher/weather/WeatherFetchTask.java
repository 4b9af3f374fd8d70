/*
 * Runs one city lookup and delivers the result through the dispatcher. run() asks the manager's
 * provider for a query URL built from the encoded search text, then fetches it with OkHttp. It
 * parses the body through the same provider and posts the list to the manager's dispatcher.
 * execute() blocks until the response arrives, so whatever thread calls run() waits on the
 * network.
 */
package com.melterio.launcher.weather;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

class WeatherFetchTask implements Runnable {
    final WeatherManager manager;
    final String url;
    final QueryListener listener;

    WeatherFetchTask(WeatherManager manager, String url, QueryListener listener) {
        this.manager = manager;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            OkHttpClient httpClient = new OkHttpClient();
            // The url field holds the search text rather than an address: it is encoded first, and
            // the provider then turns it into the full query URL.
            Request request = new Request.Builder().url(manager.provider.buildQueryUrl(WeatherManager.encode(url))).build();
            // A null body or a failed call lands in the catch block, which logs and posts an
            // empty result so the listener is still called.
            String response = httpClient.newCall(request).execute().body().string();
            Log.d("WeatherData", "==================responseBody:" + response);
            List<CityInfo> cityInfoList = manager.provider.parseCities(response);
            manager.dispatcher.post(new ResultDispatcher(this, cityInfoList));
        } catch (Exception e) {
            Log.e("WeatherData", "Error message = " + e.getMessage());
            manager.dispatcher.post(new ResultDispatcher(this, new ArrayList<CityInfo>()));
        }
    }
}
