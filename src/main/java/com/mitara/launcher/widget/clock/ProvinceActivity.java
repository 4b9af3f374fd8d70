/*
 * Lets the user pick the weather widget's city in one of three ways: tapping a preset "hot city"
 * in a grid, typing a search whose results arrive through onQueryResult, or tapping a locate icon
 * that reverse-geocodes the device position over HTTP. Each pick that differs from the stored city
 * is saved on a background thread into Settings.System, the "lockscreen" preferences and
 * WeatherUtilites. It then triggers a weather refresh and a LOCATION_CHANGED broadcast, and the
 * activity toasts and finishes right away. Background work reports back through mHandler, which
 * runs on the UI thread and handles the TIMER_ID, FINISH_ID and LOCATE_ID codes. The geocoded city
 * is shared through the static mcity field.
 */
package com.mitara.launcher.widget.clock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melterio.launcher.weather.CityInfo;
import com.melterio.util.ServerSettings;
import com.melterio.launcher.weather.QueryListener;
import com.melterio.launcher.weather.WeatherManager;
import com.melterio.launcher.weather.YahooWeatherProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceActivity extends Activity implements OnClickListener, QueryListener {
    public static String TAG = "LargeWeatherWidgetActivity";
    /**
     * startcountdown calls stopcountdown only when this value is below zero.
     */
    static int COUNT = 12;

    /**
     * Message codes for mHandler; LOCATE_ID is posted by reverseGeocode once a lookup ends,
     * whether it succeeds or fails.
     */
    private static final int TIMER_ID = 16;
    private static final int FINISH_ID = 17;
    private static final int LOCATE_ID = 18;

    /**
     * Settings.System keys for cached weather; the hot-city path resets them whenever the chosen
     * city changes.
     */
    private static final String IMAGE_SRC = "image_src";
    private static final String CONDITION = "condition";
    private static final String TEMPS = "temps";

    /**
     * Static, so its values outlive this instance; mcity is written by setMcity on the geocoding
     * thread and read on the UI thread by setLocationView and onClick.
     */
    public static String mprovince, mcity, mdistrict;

    private RelativeLayout select_city_layout;
    private Timer mTimer; // countdown
    private ImageView mBmpLocate;
    private TextView mDialogTitle;
    ImageView clearBtn;
    private Button cancelBtn;
    GridView msearch_weather_hot_city;
    ImageView mweaher_city_search_line;

    boolean isFromWeatherDetails = false;

    Handler mHandler = null;

    public MyTimerTask mTimerTask;
    private int mTimerInterval = 0;
    private boolean isCounting = false;
    ListView mlistview;
    EditText medittext;

    WeatherManager mWeatherData;
    /**
     * Parallel arrays: the same index holds the English and the Chinese name of one city, and the
     * hot-city grid position indexes both.
     */
    public static String[] mcitynames, mzhcitynames;

    LinearLayout locationLayout;
    TextView locationText;
    TextView locationInfo;

    Dialog mDialog;

    /**
     * Supplies the last known Location when the locate icon is tapped; it may return null.
     */
    LocationData loc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_province_select);
        select_city_layout = (RelativeLayout) findViewById(R.id.select_city_layout);
        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        mDialogTitle.setText(R.string.select_city_page_title);

        mBmpLocate = (ImageView) findViewById(R.id.weather_locate);

        // Both resource arrays must have the same length and order, because a grid position
        // indexes both of them.
        setCityNames(getResources().getStringArray(R.array.supported_cities_en));
        setZhCityNames(getResources().getStringArray(R.array.supported_cities));
        mlistview = (ListView) findViewById(R.id.search_list_item);
        medittext = (EditText) findViewById(R.id.search_edit);
        clearBtn = (ImageView) findViewById(R.id.clear_btn);
        clearBtn.setOnClickListener(this);

        cancelBtn = (Button) findViewById(R.id.cancel_page);
        cancelBtn.setOnClickListener(this);

        locationLayout = (LinearLayout) findViewById(R.id.weather_location);
        locationLayout.setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.weather_location_city);
        locationInfo = (TextView) findViewById(R.id.weather_location_text);

        mweaher_city_search_line = (ImageView) findViewById(R.id.weather_city_search_line);
        msearch_weather_hot_city = (GridView) findViewById(R.id.search_weather_hot_city);

        mlistview.setVisibility(View.GONE);
        mlistview.setSelector(new ColorDrawable(0));

        mTimer = new Timer();
        mTimerInterval = 1000;

        initLocationClient();

        // The handler is created on the UI thread in onCreate, so messages posted from MyTimerTask
        // or the geocoding thread are handled there, where views may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TIMER_ID:
                        startcountdown();
                        break;
                    case FINISH_ID:
                        finish();
                        break;
                    case LOCATE_ID:
                        setLocationView();
                        if (mDialog != null && mDialog.isShowing() ) {
                            mDialog.cancel();
                        }
                        break;
                }
            }
        };

        msearch_weather_hot_city.setSelector(new ColorDrawable(0));
        msearch_weather_hot_city.setVisibility(View.VISIBLE);
        msearch_weather_hot_city.setAdapter(new HotCityAdapter(this));

        msearch_weather_hot_city.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the grid position; this relies on HotCityAdapter listing cities in the
                // same order as the resource arrays.
                final String cityName = mcitynames[arg2];
                final String cityNamezh = mzhcitynames[arg2];
                Settings.System.putInt(ProvinceActivity.this.getContentResolver(), IMAGE_SRC, -1);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(medittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                int mLang = WeatherUtilites.getLocalLanguage();
                String citynamecurrent = WeatherUtilites.getCityName(ProvinceActivity.this, mLang);
                // The Chinese name is compared with the stored name in the local language; only a
                // different city clears the cached weather and starts a refresh, while the toast
                // and finish below happen either way.
                if (!cityNamezh.equals(citynamecurrent)) {
                    WeatherUtilites.saveWeatherIconUpdate(ProvinceActivity.this, "", -1, false);
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // The English name goes to Settings.System while the Chinese name goes
                            // to the "lockscreen" preferences. The cached condition, temperatures,
                            // day and hour are blanked so that no stale data is shown for the new
                            // city.
                            Settings.System.putString(getContentResolver(), "city_name", cityName);
                            Settings.System.putString(getContentResolver(), "cityID", "");
                            Settings.System.putString(getContentResolver(), CONDITION, "");
                            Settings.System.putString(getContentResolver(), TEMPS, "");
                            Settings.System.putInt(getContentResolver(), "day", 0);
                            Settings.System.putInt(getContentResolver(), "hour", 0);
                            SharedPreferences mShareUnlockCustomMusic = getSharedPreferences("lockscreen", Context.MODE_PRIVATE);
                            if (mShareUnlockCustomMusic != null) {
                                SharedPreferences.Editor editor = mShareUnlockCustomMusic.edit();
                                editor.putString("cityname", cityNamezh);
                                editor.commit();
                            }

                            WeatherUtilites.saveupdatetime(ProvinceActivity.this, 0);
                            // A matching City record is saved when one exists; otherwise only the
                            // bare Chinese name is saved.
                            City citytemp = WeatherUtilites.getcityByKey(ProvinceActivity.this, cityNamezh);
                            Log.i("ro12345", " <change city> " + citytemp + " & " + cityNamezh);
                            if (citytemp != null) {
                                Log.i("ro12345", " <change city> " + citytemp);
                                WeatherUtilites.saveCityName(ProvinceActivity.this, citytemp);
                            } else {
                                Log.i("ro12345", " <change city> " + cityNamezh);
                                WeatherUtilites.saveCityName(ProvinceActivity.this, cityNamezh);
                            }
                            // The broadcast goes out after the city is saved, so receivers read
                            // the new city. The server pull follows on the same thread.
                            Intent intent = new Intent("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED");
                            ProvinceActivity.this.sendBroadcast(intent);

                            WeatherUtilites.pullWeatherDataFromServer(ProvinceActivity.this, true);
                        }
                    }).start();

                }

                Toast.makeText(
                        ProvinceActivity.this,
                        getString(R.string.location_auto_search) + cityName,
                        Toast.LENGTH_SHORT).show();
                // Finishing does not stop the background thread, which keeps using
                // ProvinceActivity.this as its Context until it ends.
                finish();

            }
        });

        mBmpLocate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // mDialog.show() runs later in this same click handler, before the UI thread can
                // handle LOCATE_ID, so the handler's isShowing check sees the dialog already
                // shown.
                mDialog = createLoadingDialog(ProvinceActivity.this, getResources().getString(R.string.location_waiting));
                final Location location = loc.getData();
                new Thread() {
                    public void run() {
                        Location tmpLoc = location;
                        // With no known location, a fixed coordinate is geocoded instead, so the
                        // row still gets a result.
                        if (tmpLoc == null) {
                            tmpLoc = new Location("loc");
                            tmpLoc.setLatitude(40.05);
                            tmpLoc.setLongitude(116.30);
                        }
                        // Runs off the UI thread because reverseGeocode does blocking network I/O.
                        // When done it posts LOCATE_ID, which updates the row and cancels the
                        // dialog on the UI thread.
                        reverseGeocode(tmpLoc.getLatitude(), tmpLoc.getLongitude());
                    }
                }.start();
                mDialog.show();
            }
        });

        mlistview.setOnItemClickListener(onItemClickListener);
        medittext.addTextChangedListener(textWatcher);
    }

    /**
     * The location row is made visible in both cases: an empty mcity shows only the failure text,
     * and any other value shows the city name with the success text.
     */
    final void setLocationView() {
        locationLayout.setVisibility(View.VISIBLE);
        if (getMcity() == null || getMcity().equals("")) {
            locationInfo.setText(R.string.location_failed);
        } else {
            locationText.setText(getMcity());
            locationInfo.setText(R.string.location_ok);
        }
    }

    private void initLocationClient() {
        loc = new LocationData(this);
    }


    /**
     * Runs on the UI thread for each TIMER_ID message.
     */
    protected void startcountdown() {
        if (COUNT < 0) {
            stopcountdown();
        }
    }

    /**
     * Cancels any pending task so no more TIMER_ID messages are posted, then reveals the city
     * selection layout.
     */
    protected void stopcountdown() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isCounting = false;
        select_city_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Timer threads cannot touch views, so each run only posts TIMER_ID to mHandler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {

            mHandler.obtainMessage(TIMER_ID).sendToTarget();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The task is cancelled here so it cannot post TIMER_ID to a destroyed activity.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        super.onDestroy();
    }

    /**
     * Handles a tap on a search result row, whose view tag carries the city data as
     * "first/second".
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(medittext.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // The stored city name is read with language argument 1 and compared with the first
            // tag part below.
            final String cityName = WeatherUtilites.getCityName(ProvinceActivity.this, 1);

            String name = (String) arg1.getTag();
            // For example, a tag "A/B" gives values {"A", "B"}. A tag without "/" gives one
            // element, so nothing is saved, but the toast and finish still run. split never
            // returns null, so pushName is always the first part.
            final String[] values = name.split("/");
            String pushName = "";
            if (values != null) {
                pushName = values[0];
            }
            Log.d(TAG, "cityNamecityNamecityNamecityNamecityNamecityNamecityName==========" + pushName);
            if (values != null && values.length == 2 && !values[0].equals(cityName)) {
                WeatherUtilites.saveWeatherIconUpdate(ProvinceActivity.this, "", -1, false);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        WeatherUtilites.saveupdatetime(ProvinceActivity.this, 0);
                        // Both tag parts go to the two-argument saveCityName, while only the first
                        // part goes to the "lockscreen" preferences.
                        WeatherUtilites.saveCityName(ProvinceActivity.this, values[0], values[1]);
                        SharedPreferences mShareUnlockCustomMusic = getSharedPreferences("lockscreen", Context.MODE_PRIVATE);
                        if (mShareUnlockCustomMusic != null) {
                            SharedPreferences.Editor editor = mShareUnlockCustomMusic.edit();
                            editor.putString("cityname", values[0]);
                            editor.commit();
                        }
                        Log.d("weather", "=====OnItemClickListener  cityname  ");
                        // On this path the pull comes before the broadcast, the reverse of the
                        // hot-city path.
                        WeatherUtilites.pullWeatherDataFromServer(ProvinceActivity.this, true);
                        Intent intent = new Intent("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED");
                        ProvinceActivity.this.sendBroadcast(intent);
                    }
                }).start();
            }

            Toast.makeText(
                    ProvinceActivity.this,
                    getString(R.string.location_auto_search) + pushName,
                    Toast.LENGTH_SHORT).show();

            finish();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            // If the text was empty before this edit, the hot-city grid is shown again and the
            // result list is hidden.
            if (s == null || TextUtils.isEmpty(s)) {
                mlistview.setVisibility(View.GONE);
                msearch_weather_hot_city.setVisibility(View.VISIBLE);
                mweaher_city_search_line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            Log.d("WeatherData", "query key" + s.toString());

            // Empty text restores the grid and hides the clear button. onQueryResult shows the
            // button again once a query returns.
            if (s == null || TextUtils.isEmpty(s)) {
                mlistview.setVisibility(View.GONE);
                msearch_weather_hot_city.setVisibility(View.VISIBLE);
                mweaher_city_search_line.setVisibility(View.VISIBLE);
                clearBtn.setVisibility(View.GONE);
            } else {
                // Only texts of 100 characters or fewer start a query.
                if (s.toString().length() > 100) {
                } else {
                    Log.d("WeatherData", "query key11" + s.toString());
                    // The manager is fetched and given its provider once, on the first query;
                    // later edits reuse it.
                    if (mWeatherData == null) {
                        mWeatherData = WeatherManager.getInstance();
                        mWeatherData.setProvider(new YahooWeatherProvider());
                    }
                    // This activity is passed as the QueryListener, so results come back through
                    // onQueryResult.
                    mWeatherData.query(s.toString(), 500, ProvinceActivity.this);
                }
            }
        }
    };

    @Override
    public void onQueryResult(List<CityInfo> results) {
        // A non-empty list swaps the grid for a fresh SearchCityAdapter. Null or empty results
        // restore the grid, and the clear button is shown in both cases.
        if (results != null && results.size() > 0) {

            SearchCityAdapter adapter = new SearchCityAdapter(this, results);
            msearch_weather_hot_city.setVisibility(View.GONE);
            mweaher_city_search_line.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
            mlistview.setAdapter(adapter);
        } else {
            mlistview.setVisibility(View.GONE);
            msearch_weather_hot_city.setVisibility(View.VISIBLE);
            mweaher_city_search_line.setVisibility(View.VISIBLE);
        }

        clearBtn.setVisibility(View.VISIBLE);
    }

    private void setZhCityNames(String[] zhCityNames) {
        mzhcitynames = zhCityNames;
    }

    private void setCityNames(String[] cityNames) {
        mcitynames = cityNames;
    }


    public static String getMcity() {
        return mcity;
    }

    /**
     * Strips one trailing suffix character through rmString. Callers here pass "" or the parsed
     * locality, which are never null, while a null argument would throw in endsWith.
     */
    public static void setMcity(String mCity) {
        mcity = rmString(mCity);
    }

    /**
     * for remove 市、区、县、旗
     */
    private static String rmString(String mCity) {
        // Only one character is removed, so a name ending in two suffix characters keeps the first
        // of them. An empty string is returned unchanged.
        if (mCity.endsWith("市") || mCity.endsWith("区") || mCity.endsWith("县") ||
                mCity.endsWith("旗"))
            return mCity.substring(0, mCity.length() - 1);
        return mCity;
    }

    /**
     * Builds the dialog but does not show it, so the caller must call show(). The animation starts
     * on the image as soon as it is built.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);  // 加载xml布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);  // 加载layout布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);  // 加载动画
        TextView tipTextView = (TextView) v.findViewById(R.id.tv);  //タイトル

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_location_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        tipTextView.setText(msg);  // 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);  // 创建自定义样式dialog
        // The content is the inner dialog_view layout found in the inflated tree, not the root
        // view that was inflated.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));  // 设置布局

        return loadingDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_btn) {
            // Setting empty text runs afterTextChanged, which restores the hot-city grid and hides
            // the clear button.
            medittext.setText("");
        } else if (v.getId() == R.id.cancel_page) {
            ProvinceActivity.this.finish();
        } else if (v.getId() == R.id.weather_location) {
            // Uses the city left by the last reverseGeocode call, which is empty if that lookup
            // failed.
            setWidgetCity(getMcity());
        }
    }

    private void setWidgetCity(final String cityName) {
        Log.d("Location", "location name" + cityName);
        // A null name does nothing, so the activity stays open. An empty name still passes this
        // check.
        if (cityName != null) {
            // Compares against the stored name read with language argument 0; an equal name skips
            // saving but still shows the toast and finishes.
            String citynamecurrent = WeatherUtilites.getCityName(this, 0);
            if (!cityName.equals(citynamecurrent)) {
                WeatherUtilites.saveWeatherIconUpdate(this, "", -1, false);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        City temp = WeatherUtilites.getcityByKey(ProvinceActivity.this, cityName);
                        if (temp != null) {
                            Log.d("Location", "location city name" + temp.getcityname());
                            WeatherUtilites.saveCityName(ProvinceActivity.this, temp);
                            temp.tostring();
                        } else {
                            WeatherUtilites.saveCityName(ProvinceActivity.this, cityName);
                        }
                        // Stored weather details are deleted before the pull, so the widget does
                        // not show the old city's data.
                        WeatherUtilites.deleteWeatherDetails(ProvinceActivity.this);
                        WeatherUtilites.pullWeatherDataFromServer(ProvinceActivity.this, true);
                        Intent intent = new Intent("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED");
                        ProvinceActivity.this.sendBroadcast(intent);
                    }
                }).start();
            }
            Toast.makeText(this, getString(R.string.location_auto_search) + cityName,
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private String parseJSON(InputStream is)
            throws IOException {
        byte[] bytes = read(is);
        // The bytes are decoded with the platform default charset.
        return parseLocationJson(new String(bytes));
    }

    public String reverseGeocode(double latitude, double longitude) {
        HttpURLConnection urlConnection = null;
        // mcity is cleared first, so a failed lookup reports failure instead of showing an earlier
        // city.
        setMcity("");
        try {
            // The URL comes from formatting the map_url resource with latitude then longitude,
            // after which ServerSettings rebases it under its GEOCODE setting.
            String mUrl = ServerSettings.rebase(ServerSettings.GEOCODE,
                    String.format(getResources().getString(R.string.map_url), latitude, longitude));
            URL url = new URL(mUrl);
            urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();

            int mResponse = urlConnection.getResponseCode();

            // Only HTTP 200 sets mcity. Any other code, or any exception, leaves it empty, so the
            // row shows the failure text. LOCATE_ID is posted either way.
            if (mResponse == 200) {

                InputStream is = urlConnection.getInputStream();
                // parseLocationJson returns "" when no locality is found, which setMcity stores as
                // failure.
                String city = parseJSON(is);
                Log.d("location", "location is " + city);
                setMcity(city);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block posts LOCATE_ID on every path, including exceptions, so the dialog
            // is always cancelled and the row updated.
            mHandler.obtainMessage(LOCATE_ID).sendToTarget();
        }

        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then returns everything read.
     * The stream is left open.
     */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data)) != -1) {
            buffer.write(data, 0, count);
        }
        return buffer.toByteArray();
    }

    /**
     * Walks results, then each address_components entry, then its types. The first component whose
     * types include "locality" supplies long_name, and done stops all three loops at once. For
     * example, if results[0].address_components[1].types is ["locality","political"], that
     * component's long_name is returned.
     */
    private String parseLocationJson(String result) {
        String locality = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray array = jsonObject.getJSONArray("results");
            boolean done = false;
            for (int i = 0; i < array.length() && !done; i++) {
                JSONObject subObject = array.getJSONObject(i);
                JSONArray comArray = subObject.getJSONArray("address_components");

                for (int j = 0; j < comArray.length() && !done; j++) {
                    JSONObject typeObject = comArray.getJSONObject(j);
                    JSONArray array2 = typeObject.getJSONArray("types");
                    for (int k = 0; k < array2.length() && !done; k++) {
                        String value = (String) array2.get(k);
                        if (value.equals("locality")) {
                            locality = typeObject.getString("long_name");
                            done = true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("ro12345W", "something wrong");
            e.printStackTrace();
        }
        return locality;
    }
}
