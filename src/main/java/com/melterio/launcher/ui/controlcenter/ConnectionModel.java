/*
 * Mobile-data tile that reads and sets the data switch through hidden ConnectivityManager methods
 * found by reflection, and watches the mobile_data setting to stay in sync. onStart registers the
 * observer and refreshes, and onStop unregisters it. A tap posts ConnectionClickTask, which
 * switches data and schedules ConnectionRefreshTask, and observer notifications also refresh
 * through queued scene actions. A long press opens the data-roaming settings screen.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.mitara.launcher.controller.LongClickListener;
import com.melterio.callback.XContext;
import com.melterio.util.analytics.Analytics;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConnectionModel extends BaseTile implements LongClickListener {

    /**
     * Set only when a switch-on starts and cleared by updateState, so taps are ignored from the
     * start of enabling until the next refresh, whether that refresh comes from the observer or
     * from the delayed task.
     */
    boolean toggling = false;
    private ConnectivityManager connectivityManager;
    private Uri dataUri;
    private ContentObserver observer;

    public ConnectionModel(XContext clx, float w, float h) {
        super(clx, w, h);

        connectivityManager = (ConnectivityManager) hostContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 17 and later keep mobile_data in the global settings table, and older releases keep
        // it in the secure table.
        if (Build.VERSION.SDK_INT >= 17) {
            dataUri = Uri.parse("content://settings/global/mobile_data");
        } else {
            dataUri = Uri.parse("content://settings/secure/mobile_data");
        }
        // With a null handler, onChange is delivered on the notifying thread, and the observer
        // only queues work for the scene.
        observer = new MobileDataObserver(this, null);
    }

    @Override
    public void onStart() {
        try {
            // notifyForDescendants is true, so changes to URIs under mobile_data also trigger the
            // observer.
            hostContext.getContentResolver().registerContentObserver(dataUri,
                    true, observer);
        } catch (Exception e) {

        }
        updateState();
    }

    @Override
    public void onStop() {
        try {
            hostContext.getContentResolver()
                    .unregisterContentObserver(observer);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onActivate() {
        postDelayed(new ConnectionClickTask(this), 200);
        return true;
    }

    final void updateState() {
        // The pulse is killed and toggling is cleared on every refresh, so a notification that
        // arrives mid-switch ends the pending state early.
        onVisibilityChanged(false);
        if (isMobileDataEnabled()) {
            showActive();
        } else {
            showDefault();
        }
        toggling = false;
    }

    void onVisibilityChanged(boolean visible) {
        if (visible) {
            ((Tween) Tween.to(overlay, 12, 0.2f).target(0.2f).ease(Linear.INOUT)
                    .repeatYoyo(-1, 0.0f)).start(getContext().getScene().getTweenManager());
        } else {
            getContext().getScene().getTweenManager().killTarget(overlay);
            overlay.setAlpha(1f);
        }
    }

    final boolean isMobileDataEnabled() {
        return readMobileDataState(connectivityManager);
    }

    /**
     * Calls the hidden getMobileDataEnabled by reflection. Any failure, such as the method being
     * absent, logs the stack trace and reports data as off.
     */
    private static boolean readMobileDataState(ConnectivityManager connectivityManager) {
        Boolean state = false;
        try {
            Method method = connectivityManager.getClass().getMethod(
                    "getMobileDataEnabled");
            state = (Boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return state;
    }

    /**
     * Reaches the hidden setMobileDataEnabled on the ConnectivityManager's private mService
     * object. The listed reflection failures other than a missing method are only logged, and the
     * tile learns the outcome from the later refresh.
     */
    final void setMobileData(boolean val) {
        try {
            // 首先找到ConnectivityManager这个类中的mService成员变量
            Field mService_field = null;

            // Class.forName on the runtime class name yields that same class, so getDeclaredField
            // searches only the concrete class and not its superclasses.
            mService_field = Class.forName(connectivityManager.getClass().getName())
                    .getDeclaredField("mService");                             //找到mService这个变量
            mService_field.setAccessible(true);                                  //打开其可读性
            Object obj_real = mService_field.get(connectivityManager);           //得到了mService变量的值
            Method method_set = Class.forName(obj_real.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", boolean.class); //得到mService这个变量所对应的类的方法
            method_set.setAccessible(true);                                    //设置其方法的可读性 
            method_set.invoke(obj_real, val);                              //最后执行mService的setMobileDataEnabled(val)方法。
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e) {
            // Android 5 took the hidden setter away; TelephonyManager's switch replaced it and
            // works on the default data subscription, the one getMobileDataEnabled reads.
            try {
                ((TelephonyManager) hostContext.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(val);
            } catch (SecurityException denied) {
                // A denied permission is logged, and the data switch is left as it was.
                denied.printStackTrace();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLongPress() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        hostContext.startActivity(intent);
        Analytics.onEventLabel(hostContext, "click_control_center",
                "ConnectionModel longclick");
    }
}
