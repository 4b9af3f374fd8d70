package com.raldatec;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melterio.util.ServerSettings;
import com.raldatec.exception.NotInitilizedException;
import com.raldatec.interfaces.CurrentWeatherListener;
import com.raldatec.interfaces.QueryCitiesListener;
import com.raldatec.models.CurrentWeather;
import com.raldatec.models.QueryCities;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry point of the weather client: initialize once with the API key and unit, then ask for the
 * current weather or search cities. Requests run on OkHttp's threads; listeners are called on the
 * main thread.
 */
public class OpenWeatherApi {

    /** The weather server the client talks to, unless the "weather" server setting says otherwise. */
    private static final String DEFAULT_BASE = "https://api.openweathermap.org/data/2.5/";

    private static String apiKey;
    private static String units;
    private static OkHttpClient client;
    private static final Gson gson = new Gson();
    private static Handler mainHandler;

    /**
     * @param key  the API key
     * @param unit one of {@link Unit#MATRIX}, {@link Unit#IMPERIAL} or {@link Unit#STANDARD}
     */
    public static void initialize(String key, @Unit.Units String unit) {
        if (!Unit.isValidUnit(unit)) {
            throw new IllegalArgumentException("Unknown unit: " + unit);
        }
        apiKey = key;
        units = unit;
        client = new OkHttpClient();
    }

    /**
     * Searches cities whose name is like the given one.
     */
    public static void findCitiesByName(String name, final QueryCitiesListener listener) {
        HttpUrl url = url("find").addQueryParameter("q", name).addQueryParameter("type", "like").build();
        request(url, new ResponseHandler() {
            @Override
            public void onBody(String body) {
                final QueryCities cities = gson.fromJson(body, QueryCities.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(cities);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        });
    }

    /**
     * The current weather of the city with the given id.
     */
    public static void getCurrentWeatherByCityId(long cityId, CurrentWeatherListener listener) {
        currentWeather(url("weather").addQueryParameter("id", String.valueOf(cityId)).build(), listener);
    }

    /**
     * The current weather of the city with the given name.
     */
    public static void getCurrentWeatherByCityName(String name, CurrentWeatherListener listener) {
        currentWeather(url("weather").addQueryParameter("q", name).build(), listener);
    }

    /**
     * The current weather at the given place, with the nearest city's name and id.
     */
    public static void getCurrentWeatherByCoordinates(double latitude, double longitude,
            CurrentWeatherListener listener) {
        currentWeather(url("weather").addQueryParameter("lat", String.valueOf(latitude))
                .addQueryParameter("lon", String.valueOf(longitude)).build(), listener);
    }

    private static void currentWeather(HttpUrl url, final CurrentWeatherListener listener) {
        request(url, new ResponseHandler() {
            @Override
            public void onBody(String body) {
                final CurrentWeather weather = gson.fromJson(body, CurrentWeather.class);
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(weather);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(message);
                    }
                });
            }
        });
    }

    private static HttpUrl.Builder url(String path) {
        if (client == null) {
            throw new NotInitilizedException();
        }
        String base = ServerSettings.base(ServerSettings.WEATHER, DEFAULT_BASE);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        HttpUrl.Builder builder = HttpUrl.get(base + path).newBuilder();
        builder.addQueryParameter("appid", apiKey);
        if (units != null && units.length() > 0) {
            builder.addQueryParameter("units", units);
        }
        builder.addQueryParameter("lang", Locale.getDefault().getLanguage());
        return builder;
    }

    private interface ResponseHandler {
        void onBody(String body) throws Exception;

        void onFailure(String message);
    }

    private static void request(HttpUrl url, final ResponseHandler handler) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.onFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        handler.onFailure("HTTP " + response.code() + " " + body);
                        return;
                    }
                    handler.onBody(body);
                } catch (Exception e) {
                    handler.onFailure(String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
