package com.melterio.launcher.weather;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Runs city searches against the set provider on a worker thread and hands the results to the
 * listener on the main thread. A new query replaces one still waiting out its delay, so typing
 * sends only the last text.
 */
public class WeatherManager {
    private static WeatherManager instance;

    WeatherProvider provider;
    /**
     * Main-thread handler that delivers results.
     */
    final Handler dispatcher;
    private final Handler worker;
    private WeatherFetchTask pending;

    private WeatherManager() {
        dispatcher = new Handler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread("weather-query");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public void setProvider(WeatherProvider provider) {
        this.provider = provider;
    }

    /**
     * Searches for key after delayMs; nothing is sent while no provider is set.
     */
    public synchronized void query(String key, int delayMs, QueryListener listener) {
        if (provider == null) {
            return;
        }
        if (pending != null) {
            worker.removeCallbacks(pending);
        }
        pending = new WeatherFetchTask(this, key, listener);
        worker.postDelayed(pending, delayMs);
    }

    /**
     * Percent-encodes the text as UTF-8 for use as a query value.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
