/*
 * Runs a clock and weather widget whose display is driven by a Lua script from the current theme's
 * assets. Java gathers the time, date, weather and city, and passes each one to a global script
 * function together with a ModelUtils built from the clock model. Later updates can come from a
 * broadcast receiver and, if the script asks for it, from a handler on a private clock thread.
 * Scroll gestures rotate the widget within ±72° and the end of a scroll starts elastic tweens;
 * destroy releases the receiver, the thread and the Lua state.
 */
package com.welrovan.theme.miui.xwidget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Elastic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.mitara.launcher.controller.ScrollListener;
import com.mitara.launcher.widget.clock.WeatherDetails;
import com.mitara.launcher.widget.clock.WeatherUtilites;
import com.mitara.launcher.xwidget.XWidget;
import com.melterio.graphics.Vector4;
import com.melterio.input.gesture.action.scroll.ScrollAction;
import com.melterio.launcher.launcher.AnimationLibrary;
import com.melterio.launcher.launcher.AnimationManager;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.lua.ModelUtils;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.scene.RenderTarget;
import com.melterio.util.FileUtils;
import com.melterio.util.MathUtils;
import com.melterio.view.Rectangle;
import com.melterio.view.RenderNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

public class XModelClock extends XWidget implements ScrollListener{
    public static final String J3MDEFINE_FILE_ALPHA = "shader/Light/alphapixmap.j3md";
    private static final String TAG = "XModelClock";
    ClockModel clockView = null;
    private BroadcastReceiver mStaticLocalReciver = null;
    private static final String DATA_FORMAT = "MM/dd";
    private static final String WEEK_FORMAT = "EEEE";
    /**
     * Last date and weekday strings, compared in updateTime to decide whether updateDate runs.
     */
    private String oldDate = "";
    private String oldWeek = "";
    private Context context;
    /**
     * One formatter is shared for both the date and the weekday text, and updateTime switches its
     * pattern before each format call.
     */
    private SimpleDateFormat mDateFormate;
    /**
     * Created here but started only when the script's isNeedSecond asks for per-second updates;
     * destroy quits it either way.
     */
    private HandlerThread clockThread = new HandlerThread("clock");
    
    
    /**
     * Any Throwable during setup closes a half-built Lua state, logs the full stack trace and is
     * rethrown as a plain RuntimeException, so a theme whose model or script fails stops the
     * widget from being created.
     */
    public XModelClock(com.melterio.callback.XContext xContext, Context context,
            float x, float y, int columnCount, int rowCount) {
        super(xContext, context, columnCount, rowCount, 1, 1);
        this.mxContext = xContext;
        this.mDateFormate = new SimpleDateFormat(DATA_FORMAT);
        this.context = context;
        try {
            clockView = new ClockModel(xContext, context, columnCount, rowCount, 1, 1);
            addChild(clockView);
            
            // Draws straight into the launcher's active render target, which is the same target
            // that deactiveDrawToBitmap returns to.
            getActiveTarget().addExtraView(this);
            setDrawTarget(getActiveTarget());
            setName(TAG);
            AnimationLibrary animationLibrary = ((Launcher)this.getContext().getActivity()).getAnimationManager().getAnimation(clockView.getName());
            // ModelUtils must exist before initLua, because init and updateTime push it as the
            // script's first argument.
            modelUtils=new ModelUtils(xContext, animationLibrary, clockView);
            AssetManager assetManager = Launcher.getInstance().getThemeManager().getRepository().getCurrentTheme().getAssetManager();
            initLua(assetManager);
            // Runs only after initLua, because it calls the script's weather functions on
            // mLuaState.
            updateWeather(false);
            
            touchDelegate().setEnabled(true);
            registerRecevier(xContext);
        } catch (Throwable e) {
            if(mLuaState!=null){
                mLuaState.close();
            }
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(bos));
            Log.d(TAG, bos.toString());
            throw new RuntimeException("model is not correct");
            
        } 
    }
    
    /**
     * Lua state holding the theme script; it is created in initLua and closed either after a
     * failed constructor or in destroy.
     */
    LuaState mLuaState;
    
    /**
     * Loads models/weatherLua.lua from the theme assets into a fresh Lua state, runs its init and
     * a first updateTime, and starts the per-second handler if isNeedSecond allows it. When the
     * asset cannot be opened, no script is loaded and no handler is started.
     */
    private void initLua(AssetManager assetManager) {
        mLuaState = LuaStateFactory.newLuaState();
       
        mLuaStateIndex = mLuaState.getLuaStateId();
        // insert the Lua standard libraries
        mLuaState.openLibs();
        InputStream luaStream = FileUtils.openAsset(assetManager,
                "models/weatherLua.lua");
        if (luaStream != null) {
            luaFile = readStream(luaStream);
            // An empty first read is retried once with a freshly opened stream before the text is
            // executed.
            if (TextUtils.isEmpty(luaFile)) {
                luaStream = FileUtils.openAsset(assetManager,
                        "models/weatherLua.lua");
                luaFile = readStream(luaStream);
            }
            mLuaState.LdoString(luaFile);
           
            callLuaInit();
            updateTime(false);
            if (callLuaIsNeedSecond()) {
                clockThread.start();
                mHandler=new ClockHandler(XModelClock.this, clockThread.getLooper());
                // Message 1 is first delivered to ClockHandler one second after setup, on the
                // clock thread's looper.
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
    
    /**
     * Calls the script's global init with modelUtils and the Lua state id returned by
     * getLuaStateId.
     */
    private void callLuaInit() {
        mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "init");
        mLuaState.pushJavaObject(modelUtils);
        mLuaState.pushNumber(mLuaStateIndex);
        // Two arguments and no results; a failed call leaves its message, which is popped.
        if (mLuaState.pcall(2, 0, 0) == 0) {
            Log.d("lua", "callLuaInit init success");
        } else {
            Log.d("lua", "callLuaInit init failed");
            mLuaState.pop(1);
        }
    }
    
    /**
     * Asks the script whether the clock needs per-second updates. The single result is stored in
     * the global resultKey and read back; a value of 0, or a failed call, gives false, and
     * anything else gives true.
     */
    private boolean callLuaIsNeedSecond() {
        boolean ans = true;
        mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "isNeedSecond");
        if (mLuaState.pcall(0, 1, 0) == 0) {
            mLuaState.setField(LuaState.LUA_GLOBALSINDEX, "resultKey");
            mLuaState.getGlobal("resultKey");
            if (mLuaState.toInteger(-1) == 0) {
                ans = false;
            }
            Log.d("lua", "callLuaInit callLuaIsNeedSecond success");
        } else {
            Log.d("lua", "callLuaInit callLuaIsNeedSecond failed");
            mLuaState.pop(1);
            ans=false;
        }
        return ans;
    }

    /**
     * Id of the Lua state that is passed to init; it stays -1 until initLua runs.
     */
    private int mLuaStateIndex=-1;
    private String luaFile;

    /**
     * Reads the stream one byte at a time into a buffer and decodes it with the platform default
     * charset through ByteArrayOutputStream.toString. A read error is logged and yields the empty
     * string, which initLua treats as a reason to retry.
     */
    private String readStream(InputStream inputStream) {
        String outputStr = "";
        ByteArrayOutputStream bos = null;
        try {
            int buffer = inputStream.read();
            bos = new ByteArrayOutputStream();
            while (-1 != buffer) {
                bos.write((char) buffer);
                buffer = inputStream.read();
            }
            outputStr = bos.toString();
        } catch (IOException e) {

            Log.e("ReadStream", "读取文件流失败");
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        return outputStr;
    }
    
    /**
     * Hour and minute sent on the previous updateTime call; both stay -1 until the first call, so
     * the script first receives -1 as the old values.
     */
    private int mOldHour = -1;
    private int mOldMin = -1;
    Handler mHandler;
    ModelUtils modelUtils;
    com.melterio.callback.XContext mxContext;
    /**
     * Registers TimeChangeReceiver on the activity for time set, time zone change, minute tick,
     * connectivity and three weather and location actions; destroy unregisters it.
     */
    public void registerRecevier(com.melterio.callback.XContext xContext) {

        mStaticLocalReciver = new TimeChangeReceiver(XModelClock.this,
                xContext);

        IntentFilter intent = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        intent.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intent.addAction(Intent.ACTION_TIME_TICK);
        intent.addAction("com.weldator.apps.leos.widgets.weather.LOCATION_CHANGED");
        intent.addAction("com.weldator.apps.launcher.widgets.weather.update_weather");
        intent.addAction("com.weldator.apps.launcher.widgets.weather.update_weather_failed");
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        xContext.getActivity().registerReceiver(mStaticLocalReciver, intent);
    }

    /**
     * Sends the current hour and minute to the script's updateTime, then the date and weekday to
     * updateDate. It returns early without touching Lua when the clock model or its animation
     * library is missing. Example: at 09:05, after a call at 09:04, the script gets (modelUtils,
     * 9, 9, 5, 4).
     */
    final void updateTime(boolean isLocationChange) {
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();

        if (clockView == null) {
            return;
        }

        calendar.setTime(date);
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMin = calendar.get(Calendar.MINUTE);
        AnimationLibrary animationLibrary = ((Launcher)this.getContext().getActivity()).getAnimationManager().getAnimation(clockView.getName());
        if(animationLibrary==null)
            return;
        
        try {
            if(mLuaState.isClosed()){
                Log.d("lua", "============ lua is closed");
            }else{
                Log.d("lua", "============ lua is not closed");
            }
            mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "updateTime");
            mLuaState.pushJavaObject(modelUtils);
            mLuaState.pushNumber(nowHour);
            mLuaState.pushNumber(mOldHour);
            mLuaState.pushNumber(nowMin);
            mLuaState.pushNumber(mOldMin);
            // The old values advance before the call runs, so a failing script call still moves
            // them forward.
            mOldHour=nowHour;
            mOldMin=nowMin;
            Log.d("lua", "============ lua hours "+nowHour);
            Log.d("lua", "============ lua  minutes "+nowMin);
            if (mLuaState.pcall(5, 0, 0) == 0) {
                Log.d("lua", "========update time  succcess");
            } else {
                Log.d("lua", "========update time  fallse");
                mLuaState.pop(1);
            }
        } catch (Throwable e) {
            Log.d("lua", "========" + e.toString());
        }
        
        
       
        SimpleDateFormat simpleDateFormat = mDateFormate;
        // The shared formatter switches between patterns: for 5 March it gives 03/05 and then the
        // weekday name in the default locale.
        simpleDateFormat.applyPattern(DATA_FORMAT);
        String dataSter = simpleDateFormat.format(calendar.getTime());
        simpleDateFormat.applyPattern(WEEK_FORMAT);
        String weekSter = simpleDateFormat.format(calendar.getTime());
        if (!TextUtils.equals(oldDate, dataSter)
                || !TextUtils.equals(weekSter, oldWeek)) {
            updateDate(weekSter, dataSter, animationLibrary);
        }
    }
    
    /**
     * Looks up the stored city, builds weather data through updateweather, and pushes the weather
     * id, the temperature text and the city name to the script. Missing data, or an errorCode of
     * -1, sends id -1 with empty temperature text.
     */
    void updateWeather(boolean isFromLoader) {

        if (clockView == null) {

            return;
        }

        String cityName = WeatherUtilites.getOpenWeatherCityName(mXContext.getActivity());
        ModelConfig item = updateweather(mXContext.getActivity(),
                cityName);
        AnimationLibrary animationLibrary = ((Launcher)this.getContext().getActivity()).getAnimationManager().getAnimation(clockView.getName());
        if(animationLibrary==null)
            return;
        
        if (item != null) {

            int weatherid = item.errorCode;
            if (weatherid == -1) { // reset weather info
                // clean up weahter info.
                updateWeather(weatherid);
                updateTemperature("", animationLibrary);
            } else {
                
                // Example: a cityName of "12.7" and a windDirection of "20.3" become the text
                // 12-20°C. These fields carry the two temperature values that updateweather fills
                // in.
                updateWeather(weatherid);
                StringBuilder text = new StringBuilder()
                        .append(Float.valueOf(item.cityName).intValue())
                        .append("-")
                        .append(Float.valueOf(item.windDirection).intValue())
                        .append("°C");
                Log.d(TAG, "weahter info : "+text);
                updateTemperature(text.toString(), animationLibrary);
            }
        } else {
            Log.d(TAG, "weahter info is null");
            // clean up weahter info.
            updateWeather(-1);
            updateTemperature("", animationLibrary);
        }

        // An empty city name shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(cityName)) {
            updateCityName("pree to location",animationLibrary);
        } else {
            updateCityName(cityName,animationLibrary);
        }

    }
    
    /**
     * Builds a ModelConfig from the first stored WeatherDetails entry. It returns null when the
     * city name is null or empty, when no details are stored, or when the entry's weather id has
     * no string resource in OPEN_WEATHER_ID_XML_MAP. The fields are used by the code, not by their
     * names: weatherCondition holds the city name, temperature holds the condition text, cityName
     * and windDirection hold the two temperature values, and errorCode holds the Lua weather id.
     */
    public static ModelConfig updateweather(Context mContext, String cityname) {
        ModelConfig res = null;
        if (cityname == null || cityname.length() <= 0) {
            return res;
        }

        List<WeatherDetails> items = WeatherUtilites.getWeatherDetails(mContext);

        if (items == null || items.size() <= 0) {
            return res;
        }

        ModelConfig item = new ModelConfig();
        item.weatherCondition = cityname;
        WeatherDetails details = items.get(0);
        Log.d(TAG, "icon id : "+details.mWeatherId);
        Integer resWeatherID = WeatherUtilites.OPEN_WEATHER_ID_XML_MAP
                .get(details.mWeatherId);
        if (resWeatherID == null) {
            return res;
        }
        item.temperature = mContext.getResources().getString(resWeatherID);
        item.cityName = details.mcityTemperature2;
        item.windDirection = details.mcityTemperature1;
        // errorCode is set from the Lua id map only when the weather id is not empty.
        if (!TextUtils.isEmpty(details.mWeatherId)) {
            item.errorCode = WeatherUtilites.OPEN_WEATHER_ID_MAP_LUA_ID
                    .get(details.mWeatherId);
        }
        return item;
    }
    
    /**
     * Reparenting resets drawing to the active render target.
     */
    @Override
    public void setParent(RenderNode parent) {
        super.setParent(parent);
        deactiveDrawToBitmap();
    }

    /**
     * Refreshes the weather only when a city name is stored.
     */
    final void loadingWeather() {
        String city = WeatherUtilites.getOpenWeatherCityName(mXContext.getActivity());
        if (TextUtils.isEmpty(city)) return;
        
        updateWeather(true);
    }
    
    /**
     * Attaches a WeatherClickListener to the weather_icon view and one shared ClockClickListener
     * to the four hour and minute digit views. Views that are missing or are not ModelRectangle
     * get no listener.
     */
    private void initOnClickListener(AnimationLibrary animationLibrary) {
        com.melterio.view.ViewNode weather_icon = animationLibrary.findView("weather_icon");
        
       if(weather_icon!=null&&weather_icon instanceof ModelRectangle){
           ModelRectangle regioWeatherIcon = (ModelRectangle)weather_icon;
           
           Log.d(TAG,"location data  is  init");
           regioWeatherIcon.setClickListener(new WeatherClickListener(this));
       }
       else{
           Log.d(TAG,"location data  is not init");
       }
       
       
       ClockClickListener clockClickListener = new ClockClickListener(this);
       com.melterio.view.ViewNode  region1=animationLibrary.findView("left_hour");
       com.melterio.view.ViewNode region2=animationLibrary.findView("right_hour");
       com.melterio.view.ViewNode region3=animationLibrary.findView("left_min");
       com.melterio.view.ViewNode region4=animationLibrary.findView("right_min");
       if(region1!=null&&region1 instanceof ModelRectangle){
           ((ModelRectangle)region1).setClickListener(clockClickListener);
       }
       if(region2!=null&&region2 instanceof ModelRectangle){
           
           ((ModelRectangle)region2).setClickListener(clockClickListener);
       }
       if(region3!=null&&region3 instanceof ModelRectangle){
           ((ModelRectangle)region3).setClickListener(clockClickListener);
       }
       if(region4!=null&&region4 instanceof ModelRectangle){
           ((ModelRectangle)region4).setClickListener(clockClickListener);
       }
    }
    
    /**
     * Calls the script's updateCity(modelUtils, cityName). Like the other update helpers, a failed
     * call leaves an error message on the stack, and that message is popped.
     */
    private void updateCityName(String cityName,AnimationLibrary animationLibrary) {
        mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "updateCity");
        mLuaState.pushJavaObject(modelUtils);
        mLuaState.pushString(cityName);
        if (mLuaState.pcall(2, 0, 0) != 0) {
            mLuaState.pop(1);
        }
    }

    /**
     * Calls updateTemperature(modelUtils, msg); an empty msg is sent to clear the temperature
     * shown.
     */
    private void updateTemperature(String msg,AnimationLibrary animationLibrary) {
        mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "updateTemperature");
        mLuaState.pushJavaObject(modelUtils);
        mLuaState.pushString(msg);
        if (mLuaState.pcall(2, 0, 0) != 0) {
            mLuaState.pop(1);
        }

    }
    
    /**
     * Calls updateWeather(modelUtils, weatherID); -1 is the id sent when there is no weather to
     * show.
     */
    private void updateWeather(int weatherID) {
        mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "updateWeather");
        mLuaState.pushJavaObject(modelUtils);
        mLuaState.pushNumber(weatherID);
        if (mLuaState.pcall(2, 0, 0) != 0) {
            mLuaState.pop(1);
        }
    }
    
    /**
     * Calls updateDate(modelUtils, week, data), with the weekday first and the MM/dd text second.
     */
    private void updateDate(String week, String data,
            AnimationLibrary animationLibrary) {
        
        mLuaState.getField(LuaState.LUA_GLOBALSINDEX, "updateDate");
        mLuaState.pushJavaObject(modelUtils);
        mLuaState.pushString(week);
        mLuaState.pushString(data);
        if (mLuaState.pcall(3, 0, 0) != 0) {
            mLuaState.pop(1);
        }

    }

    /**
     * Re-centres the clock model on getCenter(1) on every layout pass, whatever the angle and
     * offset.
     */
    @Override
    public void updateLayout(float angle, float offset) {
        clockView.alignToBounding(getCenter(1));
    }

    /**
     * Tears down in this order: leave the render target; unregister the receiver, which is then
     * nulled so it is not unregistered twice; drop queued handler messages before quitting the
     * clock thread; close the Lua state if it is still open; and let the superclass clean up.
     */
    @Override
    public void destroy() {
        getActiveTarget().removeExtraView(this);
        if (mStaticLocalReciver != null) {
            mxContext.getActivity().unregisterReceiver(mStaticLocalReciver);
            mStaticLocalReciver = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        clockThread.quit();
        if (mLuaState != null && !mLuaState.isClosed()) {
            mLuaState.close();
        }
        super.destroy();
    }

    /**
     * Creates a material from the definition at materialPath using its default technique, binds a
     * texture under uniformName and appends the material to the rectangle's materials. When
     * subTextureName is set, the named sub-texture supplies both the texture and the rectangle's
     * UVs; if it cannot be found, null is returned and the rectangle is left unchanged. Otherwise
     * the given texture is bound as it is.
     */
    public static Material addTextureToView(Rectangle rect, String materialPath,
            String uniformName, Texture texture,
            String subTextureName) {
        Material ans = null;

        com.melterio.callback.XContext xContext = rect.getContext();
        Material material = xContext.getFileManager()
                .loadMaterialDef(materialPath).getDefaultTechnique()
                .createMaterial(xContext.getAssetLoader(),
                        xContext.getScene().getWorldParams());
        if (subTextureName != null) {
            com.melterio.render.SubTexture subTexture = xContext.getSceneLoader()
                    .getSubTexture(subTextureName);
            if (subTexture == null) {
                return ans;
            }
            rect.updateUVs(subTexture.fillUvs(null));
            material.addTexture(subTexture.getTexture(), uniformName);
        } else {
            material.addTexture(texture, uniformName);
        }
        rect.materials().add(material);
        ans = material;

        return ans;
    }

    /**
     * Stops the clock model's windwillrotate action; if stopAction returns false, the action is
     * started instead.
     */
    @Override
    public boolean onScrollBegin(ScrollAction touchEvent, Vector4 velocity) {
        AnimationManager calendar=((Launcher)getContext().getActivity()).getAnimationManager();
        boolean odd=calendar.stopAction(clockView.getName(), "windwillrotate") ;
        if(!odd){
            calendar.startAction(clockView.getName(), "windwillrotate");
        }
        return false;
    }
    /**
     * Largest rotation in radians, 2π/5 or 72°, in either direction.
     */
    private static final float MAX_ROTATE = 1.2566371F;
    @Override
    public boolean onScroll(ScrollAction touchEvent, Vector4 velocity) {
        // 0.017453292 is π/180, so the swing is velocity.y × 0.12 degrees converted to radians.
        // Example: a velocity.y of 500 gives 60°, about 1.047 rad, so from 0 the rotation becomes
        // -1.047; a velocity.y of 1000 would give -2.094, which is clamped to -1.2566.
        float swingd = 0.017453292F * velocity.y * 0.12F;
        float[] player = new float[3];
        getRotate(player);
        float rotate = player[0];
        rotate -= swingd;
        if (rotate > MAX_ROTATE)
            rotate = MAX_ROTATE;
        else if (rotate < -MAX_ROTATE)
            rotate = -MAX_ROTATE;
        // Only the first rotation component is carried over; the other two are set to 0.
        setRotate(rotate,0,0);
        return false;
    }
    @Override
    public boolean onScrollEnd(ScrollAction touchEvent, Vector4 velocity) {
        float[] player = new float[3];
        getRotate(player);
        float rotate = player[0];
        float d = MathUtils.abs(rotate);
        // When the rotation is under 0.2 rad, the widget is tweened toward (-MAX_ROTATE, 0, 0) in
        // 0.2 s and then to (0, 0, 0) over 2.4 s with an elastic ease of amplitude 0.5. Larger
        // rotations go straight to (0, 0, 0) over 2.4 s with amplitude 1.2.
        if (d < 0.2f) {
            Timeline.createSequence()
                    .push(Tween.to(this, 6, 0.2f)
                            .target(-MAX_ROTATE,0,0).ease(Cubic.INOUT))
                    .push(Tween.to(this, 6, 2.4f)
                            .target(0,0,0).ease((Elastic.OUT.p(0.2f).a(0.5f))))
                    .start(getContext().getScene().getTweenManager());
        } else {
            Tween.to(this, 6, 2.4f)
                    .target(0,0,0).ease((Elastic.OUT.p(0.2f).a(1.2f)))
                    .start(getContext().getScene().getTweenManager());
        }
        return false;
    }
    
    /**
     * Returns null while no Launcher instance exists.
     */
    public RenderTarget getActiveTarget() {
        return Launcher.getInstance() == null ? null : Launcher.getInstance().getRenderTarget();
    }
    
    /**
     * Draws into the layer given by getTargetDrawLayer; deactiveDrawToBitmap switches back to the
     * active render target.
     */
    @Override
    public void activeDrawToBitmap() {
        setDrawTarget(getTargetDrawLayer());
    }

    @Override
    public void deactiveDrawToBitmap() {
        setDrawTarget(getActiveTarget());
    }
    
}
