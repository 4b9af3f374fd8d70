/*
 * Lets the user choose the city for the weather widget, either by typing a name to search or by
 * accepting a city found from the device's location. onCreate binds the views and calls
 * intLayoutInfo, which shows the saved city with its cached weather or a loading animation, then
 * starts a background thread that reverse-geocodes the current location. The located city comes
 * back through mHandler and is shown or saved by updateLocationView. Search text goes from
 * EditTextWather to the city-search API, whose results fill mlistview. Picking a result, or
 * tapping the location row, stores the city, requests fresh weather, broadcasts a location-changed
 * intent and finishes.
 */
package com.mitara.launcher.widget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldatec.OpenWeatherApi;
import com.raldatec.interfaces.QueryCitiesListener;
import com.raldatec.models.QueryCities;
import com.raldatec.models.params.QueryCity;
import com.melterio.launcher.weather.CityInfo;
import com.melterio.launcher.weather.QueryListener;
import com.melterio.launcher.weather.WeatherManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProvinceActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, QueryListener {
    public static final String TAG = "NewProvinceActivity";
    private static final int TIMER_ID = 16;
    /**
     * Message codes for mHandler: FINISH_ID closes the activity, and LOCATE_ID carries a located
     * city name in obj and its id in arg1.
     */
    private static final int FINISH_ID = 17;
    private static final int LOCATE_ID = 18;
    private GridView mHotCitys;
    private EditText mSearchCity; 
    private View mLoacitonLoading;
    private WeatherManager mWeatherData;
    // localition info
    private TextView mCurrentCity,mLocationView;
    /**
     * Holds the located city name after rmString has removed a trailing suffix character; it is
     * set together with mLoactionCityId by setMcity and read when the location row is clicked.
     */
    public String mcity;
    private static final String IMAGE_SRC = "image_src";
    private static final String CONDITION = "condition";
    private static final String TEMPS = "temps";
    public long mLoactionCityId;
    ListView mlistview;
    ImageView clearBtn;
    View HotcityContainer;
    TextView mSearchNoResult;
    private View mLocationContainer;
    private String[] mcitynames;
    private String[] mzhcitynames;
    private View mWeatherDisplayInfoContainer;
    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * LOCATE_ID messages from the geocoding callback are handled on the thread that may touch
     * views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_ID:
                    NewProvinceActivity.this.finish();
                    break;
                case LOCATE_ID:
                    String cn = (String) msg.obj;
                    Log.d(TAG, "city name :" + cn + "  city id: " + msg.arg1);
                    // arg1 is an int, so the id was narrowed to int in reverseGeocode and is
                    // widened back to long here.
                    setMcity(cn, msg.arg1);
                    updateLocationView(mcity, mLoactionCityId);
                    break;
            }
        }
    };

    /**
     * Decides what to do with a located city. An empty name shows the no-network text. If a saved
     * city exists and equals the located one, the location row is hidden. If the saved city
     * differs, the located name is offered in the row. If nothing is saved yet, the located city
     * becomes the current one and is saved straight away through setWidgetCity.
     */
    final void updateLocationView(String cityName, long cityID) {
        if(TextUtils.isEmpty(cityName)){
            mCurrentCity.setText(R.string.leos_weather_nonetwork);
            mLoacitonLoading.setVisibility(View.INVISIBLE);
            mLoacitonLoading.clearAnimation();
        }else{
            String openWeatherCityName = WeatherUtilites.getOpenWeatherCityName(this);
            if(!TextUtils.isEmpty(openWeatherCityName)){
                if(TextUtils.equals(openWeatherCityName, cityName)){
                    mLocationContainer.setVisibility(View.GONE);
                    mLoacitonLoading.setVisibility(View.GONE);
                    mLoacitonLoading.clearAnimation();
                    Log.d("location", " do not show location city ");
                }else{
                    mLocationContainer.setVisibility(View.VISIBLE);
                    mLocationView.setText(cityName);
                    mLoacitonLoading.setVisibility(View.GONE);
                    mLoacitonLoading.clearAnimation();
                }
            }else{
                mLocationContainer.setVisibility(View.GONE);
                mLoacitonLoading.setVisibility(View.INVISIBLE);
                mLoacitonLoading.clearAnimation();
                mCurrentCity.setText(cityName);
                setWidgetCity(cityName, cityID);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before intLayoutInfo runs, because it writes to
        // mCurrentCity, mWeatherDisplayInfoContainer and mLoacitonLoading.
        setContentView(R.layout.leos_weather_cityselector);
        mCurrentCity = (TextView) findViewById(R.id.current_city);
        mSearchCity = (EditText) findViewById(R.id.search);
        mHotCitys = (GridView) findViewById(R.id.hot_citys_gridview);
        mHotCitys.setVisibility(View.GONE);
        mlistview = (ListView) findViewById(R.id.cities_listview);
        mlistview.setOnItemClickListener(this);
        HotcityContainer = (View) findViewById(R.id.hot_citys_container);
        clearBtn = (ImageView) findViewById(R.id.clear_button);
        clearBtn.setOnClickListener(this);
        mLocationView = (TextView) findViewById(R.id.location_city_name);
        mLocationContainer = findViewById(R.id.location_city);
        mSearchNoResult = (TextView) findViewById(R.id.cities_listview_result);
        mLocationContainer.setOnClickListener(this);
        mWeatherDisplayInfoContainer = findViewById(R.id.weather_display_info_container);
        mLoacitonLoading = findViewById(R.id.locatiom_loading);
        intLayoutInfo();
        initHotCityLayout();
    }

    private void intLayoutInfo() {
        mcitynames = getResources().getStringArray(R.array.hotcitys);
        mzhcitynames = getResources().getStringArray(R.array.hotcitys_zh);
        mSearchCity.addTextChangedListener(new EditTextWather());
        // An empty saved name means no city has been chosen yet, so a loading text and animation
        // are shown until the location lookup answers.
        String cityName = WeatherUtilites.getOpenWeatherCityName(this);

        if(TextUtils.isEmpty(cityName)){
            mCurrentCity.setText(R.string.leos_weather_location_loading);
            showLoctionLoading();
        }else{
            mCurrentCity.setText(cityName);
            List<WeatherDetails> weatherDetails = WeatherUtilites.getWeatherDetails(this);
            if(weatherDetails != null && weatherDetails.size() > 0){
                // Only the first cached entry is shown in the header.
                WeatherDetails detail = weatherDetails.get(0);
                Log.d(TAG, "intLayoutInfo info.mWeatherId :" + detail.mWeatherId);
                // When no icon resource is mapped to the cached weather id, the loading animation
                // is shown in place of the weather info.
                Integer id = WeatherUtilites.OPEN_WEATHER_ID_IMG_MAP.get(detail.mWeatherId);
                if(id != null){
                    // The temperatures are stored as strings; a non-numeric value throws
                    // NumberFormatException here. Casting to int truncates toward zero, so "12.7"
                    // and "25.3" are shown as "12 - 25" followed by the unit string.
                    float cityTemperature2 = Float.valueOf(detail.mcityTemperature2);
                    float cityTemperature1 = Float.valueOf(detail.mcityTemperature1);
                    String temperature = (int)cityTemperature2 + " - " + (int)cityTemperature1
                            + getResources().getString(R.string.leos_weather_unit_c);
                    mWeatherDisplayInfoContainer.setVisibility(View.VISIBLE);
                    showWeatherInfo(mWeatherDisplayInfoContainer, id, temperature);
                }else{
                    showLoctionLoading();
                }
            }else{
                mLoacitonLoading.setVisibility(View.INVISIBLE);
            }
        }
        // The location lookup runs even when a city is already saved, so that a different located
        // city can be offered in the location row.
        getGPSLocation(this);
    }

    /**
     * Hides the weather info and starts the loading animation on mLoacitonLoading.
     */
    private void showLoctionLoading() {
        mWeatherDisplayInfoContainer.setVisibility(View.GONE);
        Animation quick_fade_in = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
        quick_fade_in.setInterpolator(new AccelerateDecelerateInterpolator());
        mLoacitonLoading.setAnimation(quick_fade_in);
        mLoacitonLoading.startAnimation(quick_fade_in);
    }

    /**
     * The parameter has the same name as the field; the icon and temperature views are looked up
     * inside the container that is passed in.
     */
    private void showWeatherInfo(View mWeatherDisplayInfoContainer, int imageRes, String tempInfo) {
        mLoacitonLoading.setVisibility(View.GONE);
        ((ImageView)mWeatherDisplayInfoContainer.findViewById(R.id.weather_icon)).setImageResource(imageRes);
        ((TextView)mWeatherDisplayInfoContainer.findViewById(R.id.weather_info_temperature)).setText(tempInfo);
    }

    class EditTextWather implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("WeatherData", "query key" + s.toString());
            // Clearing the text brings back the hot-city area and hides both the result list and
            // the clear button.
            if (s == null || TextUtils.isEmpty(s)) {
                mlistview.setVisibility(View.GONE);
                HotcityContainer.setVisibility(View.VISIBLE);
                clearBtn.setVisibility(View.GONE);
                return;
            }
            // A query is sent only for text of 1 to 100 characters; longer text leaves the list as
            // it is.
            if (s.toString().length() > 100) {
            } else {
                Log.d("WeatherData", "query key11" + s.toString());
                // Each text change sends its own query. A response replaces the list adapter,
                // while a null response or an error is only logged, so the previous list stays on
                // screen.
                OpenWeatherApi.findCitiesByName(s.toString(), new QueryCitiesListener() {
                            @Override
                            public void onResponse(QueryCities queryCities) {
                                if(queryCities != null && queryCities.getQueysCities() != null){
                                    List<QueryCity> queysCities = queryCities.getQueysCities();
                                    OpenWeatherSearchCityAdapter searchCityAdapter = new OpenWeatherSearchCityAdapter(NewProvinceActivity.this, queysCities);
                                    NewProvinceActivity.this.HotcityContainer.setVisibility(View.GONE);
                                    NewProvinceActivity.this.mlistview.setVisibility(View.VISIBLE);
                                    NewProvinceActivity.this.mSearchNoResult.setVisibility(View.GONE);
                                    NewProvinceActivity.this.mlistview.setAdapter(searchCityAdapter);
                                }else{
                                    Log.d("WeatherData", "null cities");
                                }
                            }

                            @Override
                            public void onError(String s) {
                                Log.d("WeatherData", "error message:" + s);
                            }
                        });
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text passed here is the text before the change, so this branch runs when the
            // first character is typed into an empty field.
            if (s == null || TextUtils.isEmpty(s)) {
                mlistview.setVisibility(View.GONE);
                HotcityContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Returns null unless the hot-city container is visible and not in the middle of an animation.
     * Otherwise it builds a 500 ms slide down by the container's own height that hides the
     * container when it ends.
     */
    private Animation getHotCityDismissAnimation() {
        Animation animation = null;
        if(HotcityContainer != null
                && HotcityContainer.getVisibility() == View.VISIBLE){
            Animation myAnimation_Translate = HotcityContainer.getAnimation();
            if(myAnimation_Translate == null 
                    || (!myAnimation_Translate.hasStarted() || myAnimation_Translate.hasEnded())){
                animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, HotcityContainer.getHeight());
                animation.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The container may already have been hidden, or the field cleared, while
                        // the animation was running.
                        if(HotcityContainer == null || HotcityContainer.getVisibility() == View.GONE){
                            Log.d("WeatherData", "query key false");
                            return;
                        }
                        HotcityContainer.setVisibility(View.GONE);
                        Log.d("WeatherData", "query key ture");
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });
                animation.setDuration(500L);
            }
        }
        return animation;
    }

    private void initHotCityLayout() {
        mHotCitys.setVisibility(View.GONE);
    }

    private void getGPSLocation(final Context mContext) {
        final LocationData data = new LocationData(this);
        Thread t = new Thread(new Runnable() {

            // This field initializer runs when the Runnable is constructed, which is on the
            // calling thread, not inside run().
            Location location = data.getData();

            @Override
            public void run() {
                // When no location is available, a fixed fallback coordinate is used so that a
                // lookup still takes place.
                if (location == null) {
                    location = new Location("loc");
                    location.setLatitude(40.05d);
                    location.setLongitude(116.3d);
                }
                Log.d("location", " reverseGeocode ");
                reverseGeocode(mContext, location.getLatitude(), location.getLongitude());

            }
        });
        t.start();
    }

    /**
     * The callback posts LOCATE_ID with the name in obj and the id cast to int in arg1. onError
     * does nothing, so the loading text and animation stay in place when the lookup fails.
     */
    public void reverseGeocode(final Context context, final double latitude,
            final double longitude) {
        WeatherUtilites.getCityByLocation(context, latitude, longitude, new GetCityByLocationListener() {
            @Override
            public void onCityFectched(String chineseName, long openWeatherID) {
                Message message = mHandler.obtainMessage(LOCATE_ID);
                message.obj = chineseName;
                message.arg1 = (int) openWeatherID;
                message.sendToTarget();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    private String parseJSON(InputStream inStream) throws IOException {
        byte[] dataJson = read(inStream);
        // The bytes are decoded with the platform's default charset.
        String jsonString = new String(dataJson);
        return parseLocationJson(jsonString);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; the stream is left open for the
     * caller to close.
     */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bops = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        while ((len = in.read(data)) != -1) {
            bops.write(data, 0, len);
        }
        return bops.toByteArray();
    }

    /**
     * 解析地理编码返回的 JSON，取出所在城市名，例如 北京市
     * 
     * @param jsonString
     * @return String
     */
    private String parseLocationJson(String jsonString) {
        // Walks results, then address_components, then types, in order, and returns the long_name
        // of the first component whose types include "locality". For example, components typed
        // ["route"] and then ["locality","political"] with long_name "X" give "X". It returns ""
        // when there is no match or the JSON is malformed.
        String mCurrentCity = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray resultArray = jsonObject.getJSONArray("results");

            boolean isGetCity = false;
            for (int i = 0; i < resultArray.length() && !isGetCity; i++) {
                JSONObject appObject = resultArray.getJSONObject(i);
                JSONArray subArray = appObject.getJSONArray("address_components");
                for (int j = 0; j < subArray.length() && !isGetCity; j++) {
                    JSONObject bb = subArray.getJSONObject(j);
                    JSONArray arrayType = bb.getJSONArray("types");

                    for (int k = 0; k < arrayType.length() && !isGetCity; k++) {
                        String type = (String) arrayType.get(k);
                        if (type.equals("locality")) {
                            mCurrentCity = bb.getString("long_name");
                            isGetCity = true;
                            // The break leaves only the types loop; isGetCity is what stops the
                            // two outer loops.
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e1) {
            mCurrentCity = "";
            Log.e("ro12345W", "parseLocationJson  " + e1.toString());
        }
        return mCurrentCity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long arg3) {
        Log.d("location", "id is " + adapterView.getId() + "      view resid" + R.id.hot_citys_gridview);
        switch (adapterView.getId()) {
            // Taps on the hot-city grid are ignored.
            case R.id.hot_citys_gridview:
                break;
            case R.id.cities_listview:
                InputMethodManager ims = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (ims.isActive()) {
                    ims.hideSoftInputFromWindow(mSearchCity.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The adapter's getView stores the QueryCity as the row's tag, which is why the
                // selected view carries the chosen city.
                QueryCity city = (QueryCity) selectedView.getTag();
                // Resets the stored icon state and update time before the new id is saved and a
                // weather pull is forced.
                WeatherUtilites.saveWeatherIconUpdate(this, "", -1, false);
                WeatherUtilites.saveupdatetime(this, 0);
                SharedPreferences kkConfiguration = getSharedPreferences("lockscreen", MODE_PRIVATE);
                if (kkConfiguration != null) {
                    SharedPreferences.Editor edit = kkConfiguration.edit();
                    edit.putString("cityname", city.getName());
                    edit.commit();
                }
                Log.d(TAG, "on query city info  name :" + city.getName() + "  id: " + city.getId());
                WeatherUtilites.saveOpenWeatherID(this, city.getId());
                WeatherUtilites.pullWeatherDataFromServer(this, true);
                sendBroadcast(new Intent("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED"));
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clear_button) {
            mSearchCity.setText("");
        }else if(v.getId() == R.id.back_btn){
            finish();
        }else if (v.getId() == R.id.location_city){
            // setWidgetCity returns false while mcity is still null, that is, before a location
            // has arrived, so a click at that point neither closes the screen nor shows the toast.
            if(setWidgetCity(mcity, mLoactionCityId)){
                Toast.makeText(this, getString(R.string.leos_weather_add_widget_city)+mcity, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    public void setMcity(String city, long cityId) {
        mcity = rmString(city);
        mLoactionCityId = cityId;
    }

    /**
     * Removes a single trailing character if it is one of the four listed; at most one character
     * is removed. The string must not be null.
     */
    private static String rmString(String str) {
        if (str.endsWith("市") || str.endsWith("区") || str.endsWith("县") || str.endsWith("旗")) {
            int len = str.length();
            str = str.substring(0, len - 1);
        }
        return str;
    }

    /**
     * Returns true as soon as the background save has been started, not when it finishes; it
     * returns false only for a null city.
     */
    private boolean setWidgetCity(final String city,final long openWeatherID) {
        boolean result = false;
        Log.d("Location", "location name" + city);
        if (city != null) {
            WeatherUtilites.saveWeatherIconUpdate(this, "", -1, false);
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stores the new city name, then blanks or zeroes the cached id, condition,
                    // temperatures, day and hour values in system settings.
                    Settings.System.putString(getContentResolver(), "city_name", city);
                    Settings.System.putString(getContentResolver(), "cityID", "");
                    Settings.System.putString(getContentResolver(), CONDITION, "");
                    Settings.System.putString(getContentResolver(), TEMPS, "");
                    Settings.System.putInt(getContentResolver(), "day", 0);
                    Settings.System.putInt(getContentResolver(), "hour", 0);

                    SharedPreferences kkConfiguration = getSharedPreferences("lockscreen", MODE_PRIVATE);
                    if (kkConfiguration != null) {
                        SharedPreferences.Editor edit = kkConfiguration.edit();
                        edit.putString("cityname", city);
                        edit.commit();
                    }

                    WeatherUtilites.saveupdatetime(NewProvinceActivity.this, 0);
                    WeatherUtilites.saveOpenWeatherID(NewProvinceActivity.this, openWeatherID);
                    sendBroadcast(new Intent("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED"));
                    WeatherUtilites.pullWeatherDataFromServer(NewProvinceActivity.this, true);
                }
            });
            t.start();
            result = true;
        }
        return result;
    }

    /**
     * Handles results from the QueryListener search: a non-empty list replaces the list adapter,
     * and an empty or null result shows the no-result text. In both cases the clear button is
     * shown.
     */
    @Override
    public void onQueryResult(List<CityInfo> querycities) {
        if (querycities != null && querycities.size() > 0) {
            SearchCityAdapter ad = new SearchCityAdapter(this, querycities);
            HotcityContainer.setVisibility(View.GONE);
            mlistview.setVisibility(View.VISIBLE);
            mSearchNoResult.setVisibility(View.GONE);
            mlistview.setAdapter(ad);
        } else {
            HotcityContainer.setVisibility(View.GONE);
            mlistview.setVisibility(View.GONE);
            mSearchNoResult.setVisibility(View.VISIBLE);
        }
        clearBtn.setVisibility(View.VISIBLE);
    }
}
