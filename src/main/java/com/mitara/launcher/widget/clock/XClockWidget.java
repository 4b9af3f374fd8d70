/*
 * Draws a home-screen clock widget with a four-digit hour and minute display, a date line and a
 * weather line with a tappable refresh icon. The constructor reads sizes and strings from
 * resources, registers a broadcast receiver, builds the sprites, fills them and lays them out.
 * Broadcasts for time, location, weather and connectivity are queued onto the scene, where they
 * refresh the time or weather text. Each refresh can re-run the layout at the last stored size.
 * Layout first sizes the time block, then places the date and weather rows relative to it.
 */
package com.mitara.launcher.widget.clock;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.Tween;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.mitara.launcher.R;
import com.mitara.launcher.controller.TouchListener;
import com.melterio.product.sprite.TextSprite;
import com.mitara.launcher.xwidget.XWidget;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.input.adapter.ActionTask;
import com.melterio.input.gesture.tap.TapAction;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.ThemeUiLoader;
import com.melterio.launcher.ui.views.IconStyle;
import com.melterio.product.app.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.util.MaterialHelper;
import com.melterio.view.Rectangle;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XClockWidget extends XWidget {
    private static final String TAG = "XClockWidget";
    private TextSprite mDateTextView;
    private TextSprite mWeatherTextview;
    private UpdateRectangle mWeatherUpdate;
    private ClockTime mHourLeftView;
    private ClockTime mHourRightView;
    private ClockTime mMinuteRightView;
    private ClockTime mMinuteLeftView;
    /**
     * Shared by the outer widget and the inner refresh icon, so at most one spin tween is
     * referenced at a time; null means the icon is not spinning.
     */
    Tween mRotateAnim;
    private Texture timeSplitTexture;
    private Texture weatherUpdaTexture;
    private Rectangle mCenterView;
    /**
     * Created in registerRecevier and unregistered in destroy; the two must pair up, because
     * Android throws when unregistering a receiver that is not registered.
     */
    private BroadcastReceiver mStaticLocalReciver  = null;

    private Rectangle mTimeContainer;

    /**
     * When both mOrigin and mReplace are non-empty, each occurrence of mOrigin in the formatted
     * date is swapped for mReplace before it is shown.
     */
    private String mReplace = "";
    private String mOrigin = "";
    /**
     * Last formatted date before that replacement; updateTime only sets new text when the
     * formatted value differs from this.
     */
    private String mDateString = "";


    private float mDatePaddingTop = 20.0f;
    /**
     * Last size passed to updateTimeViewPosition, reused by the refresh methods so they re-lay out
     * at the same size.
     */
    private float mExceptedWidth = 0.0f;
    private float mExceptedHeight = 0.0f;

    /**
     * Shown in the weather line when no city name is stored.
     */
    private String mUnknown = "";

    private SimpleDateFormat mDateFormate;
    private IconStyle mUI;

    /**
     * Horizontal space placed between each pair of neighbouring items in the time row; the row has
     * four such gaps.
     */
    private float mTimeGape;
    private float mTimePaddingLeft;
    private float mTimePaddingTop;
    private float mTimePaddingRight;
    private float mTimePaddingBottom;

    private float mDatePaddingLeft;
    private float mDatePaddingRight;
    private float mDatePaddingBottom;

    private float mWeatherPaddingTop;
    private float mWeatherPaddingLeft;
    private float mWeatherPaddingRight;
    private float mWeatherPaddingBottom;

    /**
     * The call order below matters: the receiver is registered, the sprites are created, filled
     * with text and digits, and only then measured for layout. Layout and the stored size use the
     * grid counts.
     */
    public XClockWidget(XContext xContext, Context androidContext, float wPhysical, float hPhysical, int wGrid, int hGrid) {
        super(xContext, androidContext, wGrid, hGrid, 1, 1 );
        touchDelegate().setEnabled(true);
        // Assumes the activity is a Launcher whose theme UI controller is a ThemeUiLoader; the
        // cast fails at runtime otherwise.
        mUI = ((ThemeUiLoader) ((Launcher) xContext.getActivity()).getThemeManager().getUiController()).iconUi;
        mExceptedWidth  = wGrid;
        mExceptedHeight = hGrid;
        Resources resource = xContext.getActivity().getResources();

        String dateFormate = resource.getString(R.string.clock_pattern);
        mReplace = resource.getString(R.string.widget_name_replace);
        mOrigin = resource.getString(R.string.widget_name_origin);

        mTimeGape = resource.getDimension(R.dimen.time_gap_new);

        mTimePaddingLeft = resource.getDimension(R.dimen.time_padding_left);
        mTimePaddingTop = resource.getDimension(R.dimen.time_padding_top);
        mTimePaddingRight = resource.getDimension(R.dimen.time_padding_right);
        mTimePaddingBottom = resource.getDimension(R.dimen.time_padding_bottom);

        mDatePaddingTop = resource.getDimension(R.dimen.date_padding_top);
        mDatePaddingLeft = resource.getDimension(R.dimen.date_padding_left);
        mDatePaddingRight = resource.getDimension(R.dimen.date_padding_right);
        mDatePaddingBottom = resource.getDimension(R.dimen.date_padding_bottom);

        mWeatherPaddingTop = resource.getDimension(R.dimen.weather_padding_top);
        mWeatherPaddingLeft = resource.getDimension(R.dimen.weather_padding_left);
        mWeatherPaddingRight = resource.getDimension(R.dimen.weather_padding_right);
        mWeatherPaddingBottom = resource.getDimension(R.dimen.weather_padding_bottom);

        mUnknown = resource.getString(R.string.empty_city_name);
        setName("clock");

        // The date pattern comes from a resource string, so its output depends on the active
        // locale resources.
        mDateFormate = new SimpleDateFormat(dateFormate);
        registerRecevier(xContext);
        initTimeContent();
        updateXClockInfo();
        updateTimeViewPosition(wGrid, hGrid);
    }

    /**
     * Registers one receiver for time, time-zone, weather and connectivity broadcasts. It runs no
     * widget code itself and hands the work to the scene's action queue.
     */
    public void registerRecevier(final XContext xContext) {
        mStaticLocalReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context content, final Intent intent) {
                final String action = intent.getAction();
                // readyToRun returns true and isLoop returns false, so the task runs once, the
                // next time the scene processes its queue.
                xContext.getScene().queueAction(new ActionTask() {
                    @Override
                    public boolean readyToRun() {
                        return true;
                    }

                    @Override
                    public void processAction() {

                        // The widget may have been removed by the time the queued task runs; then
                        // it does nothing.
                        if (!isAvailable()) {
                            return;
                        }

                        // On each minute tick or clock change, a weather pull is started (false
                        // flag) and the digits and date are redrawn with a relayout.
                        if (Intent.ACTION_TIME_CHANGED.equals(action)
                                || Intent.ACTION_TIME_TICK.equals(action)) {
                            WeatherUtilites.pullWeatherDataFromServer(content, false);
                            updateTime(true);
                        } else if ("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED".equals(action)) {
                            loadingWeather();
                        } else if ("com.weldator.apps.launcher.widgets.weather.update_weather".equals(action)) {
                            updateWeather(true);
                        } else if ("com.weldator.apps.launcher.widgets.weather.update_weather_failed".equals(action)) {
                            updateWeather(true);
                        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                            WeatherUtilites.pullWeatherDataFromServer(content, false);
                        }


                        xContext.requestRender();
                    }

                    @Override
                    public boolean isLoop() {
                        return false;
                    }
                });

                // A render is requested right away as well as inside the task, so the queued task
                // gets processed.
                xContext.requestRender();

            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        // Time-zone changes match no branch in the task, so they lead only to a render request.
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED");
        filter.addAction("com.weldator.apps.launcher.widgets.weather.update_weather");
        filter.addAction("com.weldator.apps.launcher.widgets.weather.update_weather_failed");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the activity, so the receiver lives until destroy unregisters it.
        xContext.getActivity().registerReceiver(mStaticLocalReciver, filter);
    }


    /**
     * Builds every sprite and its parent: the separator and four digits go into the time
     * container, and the container, date, weather text and refresh icon go into the widget. Sizes
     * are placeholders here and are set by layout later.
     */
    private void initTimeContent()  {

        timeSplitTexture = mUI.loadTexture(mXContext, "xwidget_weather_time_split", 0, 0);
        weatherUpdaTexture = mUI.loadTexture(mXContext, "xwidget_weather_update", 0, 0);

        float splitWidth = mXContext.getActivity().getResources().getDimension(R.dimen.split_width);
        float splitHeight = mXContext.getActivity().getResources().getDimension(R.dimen.split_height);

        // Created at 1x1; updateTimePositon resizes it to fit the digits and padding.
        mTimeContainer = new TimeContainer(getContext(), 1.0f, 1.0f, 1, 1);

        mCenterView = new Rectangle(getContext(), splitWidth, splitHeight, 1, 1);
        mCenterView.setName("mCenterView");
        mCenterView.setBucket(2);



        MaterialHelper.applyTexture(mCenterView, "shader/Light/alphapixmap.j3md", "DiffuseMap",
                timeSplitTexture, null);
        mDateTextView = new TextSprite(mXContext, 0, 30, 0.3F, null, LauncherConfig.smallFont);
        mDateTextView.setBucket(2);


        mWeatherTextview = new TextSprite(mXContext, 0, 30, 0.3F, null, LauncherConfig.smallFont);
        mWeatherTextview.setBucket(2);

        // The icon starts at its texture size; updateTimeViewPosition later scales it to the
        // weather text height.
        float wUpdate  = weatherUpdaTexture.getWidth();
        float hUpdate = weatherUpdaTexture.getHeight();

        mWeatherUpdate = new UpdateRectangle(getContext(), wUpdate, hUpdate, 1, 1);
        // Hidden until weather is missing or loading.
        mWeatherUpdate.setVisible(false);
        MaterialHelper.applyTexture(mWeatherUpdate, "shader/Light/alphapixmap.j3md", "DiffuseMap",
                weatherUpdaTexture, null);
        mWeatherUpdate.setBucket(2);

        mHourLeftView = new ClockTime(getContext(), 1.0f, 1.0f, 1, 1, mUI);
        mHourLeftView.setName("mHourLeftView");
        mHourLeftView.setBucket(2);

        mHourRightView = new ClockTime(getContext(), 1.0f, 1.0f, 1, 1, mUI);
        mHourRightView.setName("mHourRightView");
        mHourRightView.setBucket(2);
        mMinuteLeftView = new ClockTime(getContext(), 1.0f, 1.0f, 1, 1, mUI);
        mMinuteLeftView.setName("mMinuteLeftView");
        mMinuteLeftView.setBucket(2);


        mMinuteRightView = new ClockTime(getContext(), 1.0f, 1.0f, 1, 1, mUI);
        mMinuteRightView.setName("mMinuteRightView");
        mMinuteRightView.setBucket(2);


        // Each child is added first and then given depth 0.3 through a copy of its position
        // vector, so every element sits at the same depth.
        mTimeContainer.addChild(mCenterView);
        Vector4 splitPos = mCenterView.getPosition();
        splitPos.z = 0.3F;
        mCenterView.setPosition(splitPos);

        mTimeContainer.addChild(mHourLeftView);
        Vector4 hLPos = mHourLeftView.getPosition();
        hLPos.z = 0.3F;
        mHourLeftView.setPosition(hLPos);

        mTimeContainer.addChild(mHourRightView);
        Vector4 hRPos = mHourRightView.getPosition();
        hRPos.z = 0.3F;
        mHourRightView.setPosition(hRPos);

        mTimeContainer.addChild(mMinuteLeftView);
        Vector4 mLPos = mMinuteLeftView.getPosition();
        mLPos.z = 0.3F;
        mMinuteLeftView.setPosition(mLPos);

        mTimeContainer.addChild(mMinuteRightView);
        Vector4 mRPos = mMinuteRightView.getPosition();
        mRPos.z = 0.3F;
        mMinuteRightView.setPosition(mRPos);



        // The date's depth is changed on the vector read here but is only applied after the
        // container is added.
        addChild(mDateTextView);
        Vector4 posDate = mDateTextView.getPosition();
        posDate.z = 0.3F;

        addChild(mTimeContainer);
        mDateTextView.setPosition(posDate);


        addChild(mWeatherTextview);
        Vector4 posWeather = mWeatherTextview.getPosition();
        posWeather.z = 0.3F;
        mWeatherTextview.setPosition(posWeather);


        addChild(mWeatherUpdate);
        Vector4 posUpdate = mWeatherUpdate.getPosition();
        posUpdate.z = 0.3F;
        mWeatherUpdate.setPosition(posUpdate);

    }

    /**
     * Sizes and places the time block, then the date row and weather row relative to it, and
     * finally resizes the widget. Every text or visibility change must be followed by a call here,
     * because the positions use the current sprite sizes.
     */
    private void updateTimeViewPosition(float wPhysical, float hPhysical) {
        mExceptedWidth  = wPhysical;
        mExceptedHeight = hPhysical;
        float dateHeightPadded = mDateTextView.getHeightLocal() + mDatePaddingTop + mDatePaddingBottom;
        float dateWidthPadded = mDateTextView.getWidthLocal() + mDatePaddingLeft + mDatePaddingRight;



        // Scales the icon to the text height; for example, text 30 high and a 60-high icon texture
        // give a scale of 0.5 on x and y.
        float scaleSeparate = mWeatherTextview.getHeightLocal() / mWeatherUpdate.getHeightLocal();
        mWeatherUpdate.setSeparateScale(scaleSeparate, scaleSeparate, 1.0f);
        // A hidden icon adds no width or height, so the weather row shrinks to just the text.
        float wUpdate = mWeatherUpdate.isVisible() ? mWeatherUpdate.getWidth(0) : 0;
        float hUpdate = mWeatherUpdate.isVisible() ? mWeatherUpdate.getHeight(0) : 0;

        // The row height is the taller of text and icon plus vertical padding. The row width is
        // icon plus text plus horizontal padding.
        float hWeatherPadded = Math.max(mWeatherTextview.getHeightLocal(), hUpdate) + mWeatherPaddingTop + mWeatherPaddingBottom;
        float wWeatherPadded =  wUpdate + mWeatherTextview.getWidthLocal() + mWeatherPaddingLeft + mWeatherPaddingRight;


        // Also positions the digits inside the container and resizes it.
        float[] timeSize = updateTimePositon(wPhysical, hPhysical);

        float currentWidth = wPhysical - timeSize[0];
        float currentHeight = hPhysical - timeSize[1];

        // Places the time block's origin at the given size minus its own size, pushing it against
        // the far edge on both axes.
        mTimeContainer.setPosition(currentWidth, currentHeight);
        mDateTextView.setPosition(wPhysical - dateWidthPadded + mDatePaddingLeft,
                currentHeight - dateHeightPadded + mDatePaddingBottom);

        // Weather text is offset from the date row by half the padded weather height and half its
        // own height, using the date's vertical offset as its base.
        mWeatherTextview.setPosition(wPhysical - wWeatherPadded + mWeatherPaddingLeft, currentHeight - dateHeightPadded + mDatePaddingBottom - hWeatherPadded / 2.0f - mWeatherTextview.getHeightLocal()/2.0f);

        // The icon goes just right of the weather text, with x at the icon's centre (half its
        // width past the text end), and is placed by point mode 3.
        if (mWeatherUpdate.isVisible()) {
            float x = wPhysical - wWeatherPadded + mWeatherPaddingLeft + mWeatherTextview.getWidthLocal() + mWeatherUpdate.getWidth(0) * 0.5f;
            float y = currentHeight - dateHeightPadded + mDatePaddingBottom - hWeatherPadded * 0.5f ;

            Vector4 pos = mWeatherUpdate.getPosition();
            pos.x = x;
            pos.y = y;
            mWeatherUpdate.setPositionByPoint(pos, 3);
        }

        // The widget takes the full given size, no matter how much the content fills.
        resize(wPhysical, hPhysical);
    }


    // Lays out the four digits and the separator; returns the container's width and height.
    private float[] updateTimePositon(float wPhysical, float hPhysical) {

        // Width is the sum of the five item widths, four gaps and side padding. Height is the
        // tallest item plus top and bottom padding.
        float timeWidth = 0.0f;
        float timeHeight = 0.0f;


        timeWidth += (mCenterView.getWidthLocal());
        timeHeight = Math.max(timeHeight, mCenterView.getHeightLocal());

        timeWidth += (mTimeGape + mHourRightView.getWidthLocal());
        timeHeight = Math.max(timeHeight, mHourRightView.getHeightLocal());

        timeWidth += (mTimeGape + mHourLeftView.getWidthLocal());
        timeHeight = Math.max(timeHeight, mHourLeftView.getHeightLocal());

        timeWidth += (mTimeGape + mMinuteLeftView.getWidthLocal());
        timeHeight = Math.max(timeHeight, mMinuteLeftView.getHeightLocal());

        timeWidth += (mTimeGape + mMinuteRightView.getWidthLocal());
        timeHeight = Math.max(timeHeight, mMinuteRightView.getHeightLocal());

        // Example: digit widths of 20, separator width 6, gap 4 and side padding 5+5 give 4*20 + 6
        // + 4*4 + 10 = 112.
        timeWidth += (mTimePaddingLeft + mTimePaddingRight);
        timeHeight += (mTimePaddingTop + mTimePaddingBottom);

        mTimeContainer.resize(timeWidth, timeHeight);
        float[] timeSize;
        timeSize = new float[] { timeWidth, timeHeight };

        // Half the padded height, used to centre each item vertically by subtracting half its own
        // height.
        float realRecHeight = timeHeight / 2.0f;

        float left = mTimePaddingLeft;
        float hLy = realRecHeight - (mHourLeftView.getHeightLocal() / 2.0f);

        left += (mHourLeftView.getWidthLocal());
        left += mTimeGape;

        float hRy = realRecHeight - (mHourRightView.getHeightLocal() / 2.0f);

        left += (mHourRightView.getWidthLocal());
        left += mTimeGape;


        float splitY = realRecHeight - (mCenterView.getHeightLocal() / 2.0f);


        left += mCenterView.getWidthLocal();

        left += mTimeGape;

        float mLy = realRecHeight - (mMinuteLeftView.getHeightLocal() / 2.0f);

        left += (mMinuteLeftView.getWidthLocal());
        left += mTimeGape;
        float mRy = realRecHeight - (mMinuteRightView.getHeightLocal() / 2.0f);

        // Left to right: hour tens, hour ones, separator, minute tens, minute ones. Each x is the
        // left padding plus the widths and gaps before it, and it matches the running total in
        // left.
        mHourLeftView.setPosition(mTimePaddingLeft, hLy);
        mHourRightView.setPosition(mTimePaddingLeft + mHourLeftView.getWidthLocal() + mTimeGape, hRy);
        mMinuteRightView.setPosition(left, mRy);
        mMinuteLeftView.setPosition(mTimePaddingLeft + mHourLeftView.getWidthLocal() + mHourRightView.getWidthLocal() + mCenterView.getWidthLocal() + mTimeGape * 3, mLy);
        mCenterView.setPosition(mTimePaddingLeft + mHourLeftView.getWidthLocal() + mTimeGape * 2 + mHourRightView.getWidthLocal(), splitY);

        return timeSize;
    }

    /**
     * Full refresh: starts a weather pull, sets time and weather without relayout, then lays out
     * once at the stored size.
     */
    public final void updateXClockInfo() {

        WeatherUtilites.pullWeatherDataFromServer(mXContext.getActivity(), false);
        updateTime(false);
        updateWeather(false);
        updateTimeViewPosition(mExceptedWidth, mExceptedHeight);
    }

    /**
     * The flag decides whether to relayout. Callers that lay out themselves pass false.
     */
    final void updateTime(boolean b) {

        Date current = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(current);

        // Formats the current local time with the resource pattern; the date sprite is updated
        // only when that string changed.
        String dateString = mDateFormate.format(calendar.getTime());
        if (dateString != null && !mDateString.equals(dateString)) {
            mDateString = dateString;

            // The cache keeps the unreplaced string, so the comparison uses the raw format.
            if (!TextUtils.isEmpty(mOrigin) && !TextUtils.isEmpty(mReplace)) {
                dateString = mDateString.replace(mOrigin, mReplace);
                mDateTextView.setText(dateString);
            } else {
                mDateTextView.setText(dateString);
            }
        }

        // Splits 24-hour values into tens and ones, e.g. 23:47 gives hour digits 2 and 3 and
        // minute digits 4 and 7; 09:05 gives 0, 9, 0, 5.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int hourLeft = (hour / 10);
        int hourRight = (hour % 10);

        // get clock time info
        int minute = calendar.get(Calendar.MINUTE);
        int minuteLeft = (minute / 10);
        int minuteRight = (minute % 10);

        mHourLeftView.setTime(hourLeft);
        mHourRightView.setTime(hourRight);
        mMinuteRightView.setTime(minuteRight);
        mMinuteLeftView.setTime(minuteLeft);


        // Relayout matters because digit or date widths may change.
        if (b) {
            updateTimeViewPosition(mExceptedWidth, mExceptedHeight);
        }
    }

    /**
     * Rebuilds the weather line from stored data. Any earlier spin is stopped first, and the
     * refresh icon is shown only when no full weather result can be built.
     */
    final void updateWeather(boolean b) {

        String cityName = WeatherUtilites.getOpenWeatherCityName(mXContext.getActivity());
        Log.d(TAG, "updateWeather city name :" + cityName);
        WeatherInfo info = updateweather(mXContext.getActivity(), cityName);

        // Stops the loading spin before choosing the icon's visibility, so a failure leaves a
        // still icon that the user can tap to retry.
        mWeatherUpdate.killAnimation();
        if (info != null) {
            mWeatherUpdate.setVisible(false);
            // Example: city "X", weather text "rain" and temperature "12" give "X  rain 12°C".
            mWeatherTextview.setText(info.cityName + "  " + info.weather + " " + info.temperature + "°C");
        } else {
            mWeatherUpdate.setVisible(true);
            if (!TextUtils.isEmpty(cityName)) {
                mWeatherTextview.setText(cityName);
            } else {
                mWeatherTextview.setText(mUnknown);
            }
        }

        if (b) {
            updateTimeViewPosition(mExceptedWidth, mExceptedHeight);
        }
    }

    /**
     * Shows a loading state: the city name or placeholder next to a spinning refresh icon, then
     * relayout because the icon became visible.
     */
    final void loadingWeather() {
        String cityName = WeatherUtilites.getOpenWeatherCityName(mXContext.getActivity());
        if (!TextUtils.isEmpty(cityName)) {
            mWeatherTextview.setText(cityName);
        } else {
            mWeatherTextview.setText(mUnknown);
        }
        mWeatherUpdate.setVisible(true);
        mWeatherUpdate.startAnimation();
        updateTimeViewPosition(mExceptedWidth, mExceptedHeight);
    }

    /**
     * The host asks for a new size and the whole layout is rerun at it.
     */
    @Override
    public void updateLayout(float f, float f1) {
        updateTimeViewPosition(f, f1);
    }

    /**
     * Releases what the constructor set up: the receiver registered on the activity and the
     * textures shared through ClockTime.
     */
    @Override
    public void destroy() {
        super.destroy();
        mXContext.getActivity().unregisterReceiver(mStaticLocalReciver);
        ClockTime.recyclTexture(mXContext);
    }

    /**
     * A tap anywhere outside the time block's own handler opens a screen in this package by
     * explicit class name, in a new task.
     */
    @Override
    public boolean onClick(TapAction tapAction, Vector4 vector4) {
        WeatherUtilites.hasWeatherData(mXContext.getActivity());
        Intent intent = new Intent( "android.intent.action.MAIN", null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(mXContext.getActivity().getPackageName());
        intent.setClassName(mXContext.getActivity().getPackageName(),
                "com.mitara.launcher.widget.clock.NewProvinceActivity");
        mXContext.getActivity().startActivity(intent);
        // Marks that the launcher is starting an activity, as the time container does for the
        // clock app.
        Launcher.getInstance().setStartingActivity(true);
        return true;
    }

    /**
     * Builds the shown weather from stored data. It returns null when the city name is null or
     * empty, when no details are stored, or when the first entry's weather id has no string
     * resource in the map.
     */
    public static WeatherInfo updateweather(Context context, String cityName) {
        if (cityName == null || cityName.length() <= 0) {
            return null;
        }

        List<WeatherDetails> details = WeatherUtilites.getWeatherDetails(context);
        if (details == null || details.size() <= 0) {
            return null;
        }


        WeatherInfo weatherInfo = new WeatherInfo();
        weatherInfo.cityName = cityName;

        // Only the first stored entry is used.
        WeatherDetails weatherDetails = details.get(0);


        // Maps the stored weather id to a string resource id; an unknown id gives null and the
        // whole result is dropped.
        Integer id = WeatherUtilites.OPEN_WEATHER_ID_XML_MAP.get(weatherDetails.mWeatherId);

        Log.d(TAG, "updateweather id\t:" + id);
        if (id == null) {
            return null;
        }

        weatherInfo.weather = context.getResources().getString(id.intValue());
        weatherInfo.temperature = weatherDetails.mcityTemperature;
        return weatherInfo;
    }

    /**
     * The refresh icon: tapping it starts a forced weather pull and a spin. Touch down and up
     * return false, and only the click is handled.
     */
    class UpdateRectangle extends Rectangle implements TouchListener {
        private boolean isAnimation = false;
        public UpdateRectangle(XContext xcext, float width, float height, int sizeX, int sizeY) {
            super(xcext, width, height, sizeX, sizeY);
        }

        @Override
        public boolean onTouchDown(TapAction tapAction, Vector4 vector4) {
            return false;
        }

        @Override
        public boolean onClick(TapAction tapAction, Vector4 vector4) {
            // Ignores taps while already spinning so one spin does not start repeated pulls; the
            // pull passes true, unlike the false used elsewhere.
            if (!isAnimation) {
                WeatherUtilites.pullWeatherDataFromServer(mXContext.getActivity(), true);
                startAnimation();
            }
            return true;
        }

        @Override
        public boolean onTouchUp(TapAction tapAction, Vector4 vector4) {
            return false;
        }


        // Spins the refresh icon one full turn per cycle, repeating endlessly.
        public void startAnimation() {
            // Stops any running spin first, so at most one tween drives the icon.
            killAnimation();
            isAnimation = true;
            // Animates the third rotation component to minus two pi (one full turn) over 0.8
            // seconds at constant speed, repeating with no delay until killed.
            mRotateAnim = Tween.to(this, 7, 0.8f).target(0.0f, 0.0f, -6.2831855f).ease(Linear.INOUT).repeat(-1, 0.0f).start(getContext().getScene().getTweenManager());
        }

        /**
         * Safe to call when not spinning: it then only clears the flag.
         */
        public void killAnimation() {
            if (mRotateAnim != null) {
                mRotateAnim.kill();
                mRotateAnim = null;
                // Resets the rotation so a stopped icon is not left at a partial angle.
                setRotateFormCenter(0, 0, 0);
            }
            isAnimation = false;
        }

    }

    /**
     * Holds the four time digits and the split; a tap on the time opens the clock app.
     */
    class TimeContainer extends Rectangle implements TouchListener {
        /**
         * Sized 1x1 here; updateTimePositon gives it its real size.
         */
        public TimeContainer(XContext xcext, float width, float height, int sizeX, int sizeY) {
            super(xcext, width, height, sizeX, sizeY);
            setName("mTimeContainer");
        }

        @Override
        public boolean onTouchDown(TapAction tapAction, Vector4 vector4) {
            return false;
        }

        /**
         * Returns true after opening the clock app, so the tap counts as handled.
         */
        @Override
        public boolean onClick(TapAction tapAction, Vector4 vector4) {
            ClockUtils.gotoClock(mXContext.getActivity());
            Launcher.getInstance().setStartingActivity(true);
            return true;
        }

        @Override
        public boolean onTouchUp(TapAction tapAction, Vector4 vector4) {
            return false;
        }
    }

    /**
     * Filled by updateweather, which sets all three fields before returning it.
     */
    static class WeatherInfo {
        public String cityName = "unkonw";
        public String weather = "unkown";
        public String temperature = "unkown";
    }
}
