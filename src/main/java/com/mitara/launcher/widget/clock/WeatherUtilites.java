package com.mitara.launcher.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.a.a.a.a.f;
import com.melterio.icon.ThemeBase;
import com.melterio.launcher.launcher.Launcher;
import com.raldatec.OpenWeatherApi;
import com.raldatec.models.CurrentWeather;
import com.raldatec.models.params.Main;
import com.raldatec.models.params.Weather;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Weather state shared by the clock widgets and the city pickers: the chosen city, the last
 * weather (in the "weather_widget" preferences, readable from other processes) and the pulls from
 * the weather server.
 */
public class WeatherUtilites {
    private static final String TAG = "WeatherUtilites";

    private static final String PREFS = "weather_widget";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_CITY_NAME_EN = "city_name_en";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_OPEN_WEATHER_ID = "open_weather_id";
    private static final String KEY_OPEN_WEATHER_CITY = "open_weather_city_name";
    private static final String KEY_UPDATE_TIME = "update_time";
    private static final String KEY_DETAILS = "weather_details";

    /** A pull that is not forced waits this long after the last one. */
    private static final long UPDATE_INTERVAL = 30 * 60 * 1000L;

    /** English month names by month number, 1 to 12. */
    public static final HashMap<Integer, String> MONTH = new HashMap<Integer, String>();

    /** OpenWeather condition id to the string resource naming the condition. */
    public static final Map<String, Integer> OPEN_WEATHER_ID_XML_MAP = new HashMap<String, Integer>();
    /** OpenWeather condition id to the drawable resource of its icon. */
    public static final Map<String, Integer> OPEN_WEATHER_ID_IMG_MAP = new HashMap<String, Integer>();
    /** OpenWeather condition id to the weather number the clock's Lua script draws. */
    public static final Map<String, Integer> OPEN_WEATHER_ID_MAP_LUA_ID = new HashMap<String, Integer>();

    static {
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        for (int i = 0; i < months.length; i++) {
            // Keys start at 1, so MONTH.get(1) is "Jan" and MONTH.get(0) is null.
            MONTH.put(i + 1, months[i]);
        }
        // The condition groups of the OpenWeather codes, with their Lua numbers
        // 0 clear, 1 clouds, 2 rain, 3 thunderstorm, 4 snow, 5 mist/fog, 6 drizzle.
        putGroup(new int[] {200, 201, 202, 210, 211, 212, 221, 230, 231, 232},
                R.string.weather_thunderstorm, R.drawable.weather_thunderstorm, 3);
        putGroup(new int[] {300, 301, 302, 310, 311, 312, 313, 314, 321},
                R.string.weather_drizzle, R.drawable.weather_drizzle, 6);
        putGroup(new int[] {500, 501, 502, 503, 504, 511, 520, 521, 522, 531},
                R.string.weather_rain, R.drawable.weather_rain, 2);
        putGroup(new int[] {600, 601, 602, 611, 612, 613, 615, 616, 620, 621, 622},
                R.string.weather_snow, R.drawable.weather_snow, 4);
        putGroup(new int[] {701, 711, 721, 731, 741, 751, 761, 762, 771, 781},
                R.string.weather_fog, R.drawable.weather_fog, 5);
        // 800 alone is clear sky. An id not listed in any group gets null from all three maps.
        putGroup(new int[] {800}, R.string.weather_clear, R.drawable.weather_clear, 0);
        putGroup(new int[] {801, 802, 803, 804}, R.string.weather_clouds, R.drawable.weather_clouds, 1);
    }

    private static void putGroup(int[] ids, int stringId, int drawableId, int luaId) {
        for (int id : ids) {
            // Keys are the decimal text of the id, so a lookup must use "800", not 800.
            String key = String.valueOf(id);
            OPEN_WEATHER_ID_XML_MAP.put(key, stringId);
            OPEN_WEATHER_ID_IMG_MAP.put(key, drawableId);
            OPEN_WEATHER_ID_MAP_LUA_ID.put(key, luaId);
        }
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_MULTI_PROCESS makes each call reread the file when another process has changed it.
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    /**
     * 0 simplified Chinese, 1 English and every other language, 2 traditional Chinese.
     */
    public static int getLocalLanguage() {
        Locale locale = Locale.getDefault();
        // Only a zh language gives 0 or 2: country TW, HK or MO gives 2, any other country or none
        // gives 0.
        if (!"zh".equals(locale.getLanguage())) {
            return 1;
        }
        String country = locale.getCountry();
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return 2;
        }
        return 0;
    }

    /**
     * The chosen city's name in the given language (see getLocalLanguage); "" when none is saved.
     */
    public static String getCityName(Context context, int language) {
        SharedPreferences sp = prefs(context);
        String zh = sp.getString(KEY_CITY_NAME, "");
        if (language == 1) {
            String en = sp.getString(KEY_CITY_NAME_EN, "");
            // An empty English name falls back to the Chinese one; every other language gets the
            // Chinese name.
            return TextUtils.isEmpty(en) ? zh : en;
        }
        return zh;
    }

    /**
     * Saves the chosen city by its names; the OpenWeather id of an earlier city no longer applies.
     */
    public static void saveCityName(Context context, City city) {
        // Dropping the OpenWeather id makes the next pull look the city up by name.
        prefs(context).edit().putString(KEY_CITY_NAME, city.cityname).putString(KEY_CITY_NAME_EN, city.cityname_en)
                .remove(KEY_CITY_ID).remove(KEY_OPEN_WEATHER_ID).commit();
    }

    public static void saveCityName(Context context, String name) {
        // The one name serves as both the Chinese and the English name.
        prefs(context).edit().putString(KEY_CITY_NAME, name).putString(KEY_CITY_NAME_EN, name)
                .remove(KEY_CITY_ID).remove(KEY_OPEN_WEATHER_ID).commit();
    }

    /**
     * Saves a searched city: its name and the id the city search gave it.
     */
    public static void saveCityName(Context context, String name, String cityId) {
        // The search id is kept, but pulls still go by name until a weather answer saves an
        // OpenWeather id.
        prefs(context).edit().putString(KEY_CITY_NAME, name).putString(KEY_CITY_NAME_EN, name)
                .putString(KEY_CITY_ID, cityId).remove(KEY_OPEN_WEATHER_ID).commit();
    }

    /**
     * The supported city with the given Chinese or English name, or null.
     */
    public static City getcityByKey(Context context, String key) {
        if (key == null) {
            return null;
        }
        Resources res = context.getResources();
        String[] zh = res.getStringArray(R.array.supported_cities);
        String[] en = res.getStringArray(R.array.supported_cities_en);
        for (int i = 0; i < zh.length; i++) {
            // A shorter English list falls back to the Chinese name. Chinese names match exactly,
            // English ones ignoring case.
            String english = i < en.length ? en[i] : zh[i];
            if (key.equals(zh[i]) || key.equalsIgnoreCase(english)) {
                return new City(zh[i], english);
            }
        }
        return null;
    }

    public static void saveOpenWeatherID(Context context, long id) {
        prefs(context).edit().putLong(KEY_OPEN_WEATHER_ID, id).commit();
    }

    /**
     * The name the weather server gave the chosen city; "" before the first weather arrived.
     */
    public static String getOpenWeatherCityName(Context context) {
        return prefs(context).getString(KEY_OPEN_WEATHER_CITY, "");
    }

    public static void saveupdatetime(Context context, long time) {
        prefs(context).edit().putLong(KEY_UPDATE_TIME, time).commit();
    }

    /**
     * Saves the weather image's update time and icon; inThread does it on its own thread.
     */
    public static void saveWeatherIconUpdate(Context context, String update, int icon, boolean inThread) {
        // With inThread false, the work runs on the caller's thread.
        SaveImageSourceThread thread = new SaveImageSourceThread(context, update, icon);
        if (inThread) {
            thread.start();
        } else {
            thread.run();
        }
    }

    /**
     * Asks the weather server for the chosen city's weather, by OpenWeather id or else by name.
     * Unless forced, nothing is asked within half an hour of the last weather. The result is
     * saved and broadcast (update_weather or update_weather_failed).
     */
    public static void pullWeatherDataFromServer(Context context, boolean force) {
        // Listeners get the application context, which lives as long as the process, not the
        // caller's context.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = prefs(app);
        long last = sp.getLong(KEY_UPDATE_TIME, 0);
        long now = System.currentTimeMillis();
        // last 0 means never pulled, and a clock set back before last also pulls. 20 minutes
        // after: 1,200,000 < 1,800,000, skipped; 31 minutes after: pulled.
        if (!force && last > 0 && now - last < UPDATE_INTERVAL && now >= last) {
            return;
        }
        long id = sp.getLong(KEY_OPEN_WEATHER_ID, 0);
        try {
            // A saved OpenWeather id wins over the name; 0 means none is saved.
            if (id > 0) {
                OpenWeatherApi.getCurrentWeatherByCityId(id, new OpenWeatherSaveListener(app));
            } else {
                // English name, falling back to the Chinese one, for the search by name.
                String name = getCityName(app, 1);
                if (TextUtils.isEmpty(name)) {
                    Log.d(TAG, "pullWeatherDataFromServer: no city chosen");
                    // Only a forced pull reports a missing city; an unforced one returns silently.
                    if (force) {
                        app.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
                    }
                    return;
                }
                OpenWeatherApi.getCurrentWeatherByCityName(name, new OpenWeatherSaveListener(app));
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "pullWeatherDataFromServer failed", e);
            // A runtime failure while starting the request is broadcast as failed, whether forced
            // or not.
            app.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather_failed"));
        }
    }

    /**
     * Finds the city at the given place through the weather server.
     */
    public static void getCityByLocation(Context context, double latitude, double longitude,
            GetCityByLocationListener listener) {
        try {
            OpenWeatherApi.getCurrentWeatherByCoordinates(latitude, longitude,
                    new CityByLocationWeatherListener(listener));
        } catch (RuntimeException e) {
            // getMessage may be null; String.valueOf turns it into the text "null".
            listener.onError(1, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Saves a current-weather answer: the city's name and id, today's details and the update time.
     */
    public static void saveOpenWeather(Context context, CurrentWeather weather) {
        if (weather == null) {
            return;
        }
        WeatherDetails details = new WeatherDetails();
        List<Weather> conditions = weather.getWeather();
        // Only the first condition is kept. Without one, the id stays null and no icon is found.
        if (conditions != null && conditions.size() > 0 && conditions.get(0).getId() != null) {
            details.mWeatherId = String.valueOf(conditions.get(0).getId());
        }
        Main main = weather.getMain();
        if (main != null) {
            // A missing temperature is saved as "0", not left out.
            details.mcityTemperature = number(main.getTemp());
            details.mcityTemperature1 = number(main.getTempMax());
            details.mcityTemperature2 = number(main.getTempMin());
        }
        ArrayList<WeatherDetails> list = new ArrayList<WeatherDetails>();
        list.add(details);
        // An answer without an id (0) keeps the id already saved.
        if (weather.getCityId() > 0) {
            saveOpenWeatherID(context, weather.getCityId());
        }
        // saveWeather stamps the update time, so the next unforced pull waits half an hour from
        // here.
        saveWeather(context, list, weather.getCityName());
        Integer icon = details.mWeatherId == null ? null : OPEN_WEATHER_ID_IMG_MAP.get(details.mWeatherId);
        // An id with no icon is saved as -1; the update stamp is the current time in milliseconds,
        // as text.
        saveWeatherIconUpdate(context, String.valueOf(System.currentTimeMillis()), icon == null ? -1 : icon, true);
    }

    private static String number(Double value) {
        // 21.5 becomes "21.5"; whole values keep ".0", as in "21.0".
        return value == null ? "0" : String.valueOf(value);
    }

    /**
     * Adds the details of a weather result to the list.
     */
    public static void saveWeatherDetails(Context context, f result, ArrayList<WeatherDetails> list) {
        // Appends; the list is not cleared first.
        WeatherDetails details = new WeatherDetails();
        details.mWeatherId = String.valueOf(result.getConditionId());
        details.mcityTemperature = String.valueOf(result.getTemperature());
        details.mcityTemperature1 = String.valueOf(result.getHighTemperature());
        details.mcityTemperature2 = String.valueOf(result.getLowTemperature());
        list.add(details);
    }

    /**
     * Saves the weather details of the named city and stamps the update time.
     */
    public static void saveWeather(Context context, List<WeatherDetails> list, String cityName) {
        // saveOpenWeather writes only today, but any number of days is kept in list order.
        JSONArray array = new JSONArray();
        try {
            for (WeatherDetails d : list) {
                JSONObject o = new JSONObject();
                // A null field is left out of its object, as JSONObject.put removes the key for
                // null.
                o.put("id", d.mWeatherId);
                o.put("temp", d.mcityTemperature);
                o.put("high", d.mcityTemperature1);
                o.put("low", d.mcityTemperature2);
                array.put(o);
            }
        } catch (Exception e) {
            Log.d(TAG, "saveWeather", e);
            // A failure saves nothing, not even the update time.
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        editor.putString(KEY_DETAILS, array.toString());
        // An empty name keeps the city name saved before.
        if (!TextUtils.isEmpty(cityName)) {
            editor.putString(KEY_OPEN_WEATHER_CITY, cityName);
        }
        editor.putLong(KEY_UPDATE_TIME, System.currentTimeMillis());
        // commit writes to storage before returning.
        editor.commit();
    }

    /**
     * The saved weather details, first today; empty when none are saved.
     */
    public static List<WeatherDetails> getWeatherDetails(Context context) {
        List<WeatherDetails> list = new ArrayList<WeatherDetails>();
        String text = prefs(context).getString(KEY_DETAILS, null);
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WeatherDetails d = new WeatherDetails();
                // optString with a null default brings back the fields saved as null.
                d.mWeatherId = o.optString("id", null);
                d.mcityTemperature = o.optString("temp", null);
                d.mcityTemperature1 = o.optString("high", null);
                d.mcityTemperature2 = o.optString("low", null);
                list.add(d);
            }
        } catch (Exception e) {
            // Corrupt text yields the entries read before the error, possibly none.
            Log.d(TAG, "getWeatherDetails", e);
        }
        return list;
    }

    public static boolean hasWeatherData(Context context) {
        return getWeatherDetails(context).size() > 0;
    }

    public static void deleteWeatherDetails(Context context) {
        prefs(context).edit().remove(KEY_DETAILS).commit();
    }

    /**
     * Whether the launcher shows its own (default) theme.
     */
    public static boolean isInDefaultTheme(Context context) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null || launcher.getThemeManager() == null) {
            // Without a launcher or theme manager, the default theme is assumed.
            return true;
        }
        ThemeBase theme = launcher.getThemeManager().getRepository().getCurrentTheme();
        String pkg = theme == null ? null : theme.getPackageName2();
        // No current theme, or a theme without a package name, counts as the default theme.
        return pkg == null || pkg.equals(context.getPackageName());
    }

    /**
     * The status bar's height in pixels, 0 when the system names none.
     */
    public static int getStatusHeights(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system defines no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
