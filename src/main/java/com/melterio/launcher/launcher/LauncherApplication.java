/*
 * Application object that starts the launcher process. onCreate loads the native render library,
 * registers tween accessors, creates the shared LauncherModel, and registers observers for the
 * label and badge settings. It then loads config, applies the theme once, and starts the
 * background service and helper libraries. The Launcher activity and the content provider attach
 * later through weak references, so these fields do not keep them alive; setLauncher also hands
 * the launcher to the model as its callbacks. onTerminate unregisters both observers and releases
 * the model.
 */
package com.melterio.launcher.launcher;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import aurelienribon.tweenengine.Tween;

import com.raldatec.OpenWeatherApi;
import com.mitara.launcher.LauncherDataListener;
import com.mitara.launcher.RectangleAccessor;
import com.mitara.launcher.ViewSpriteAccessor;
import com.melterio.icon.ThemeManager;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.LauncherProvider;
import com.melterio.log.Logger2;
import com.melterio.product.app.BaseApplication;
import com.melterio.recommend.AdManager;
import com.melterio.util.Reaper;
import com.melterio.util.TextureHelper;
import com.melterio.util.analytics.Analytics;
import com.melterio.view.Rectangle;
import com.melterio.view.ViewNode;

import java.lang.ref.WeakReference;

public class LauncherApplication extends BaseApplication {
    private static final String TAG = "LauncherApplication";

    /**
     * Process-wide loading flag, written by setLoading and read by isLoading.
     */
    private static boolean mIsLoading = false;
    private ThemeManager mThemeManager;
    /**
     * Guards applyTheme so the theme is built once, until deApplyTheme clears it.
     */
    private boolean mThemeApplyed = false;
    private LauncherModel mModel;

    /**
     * Static, so one provider reference is shared across the process; onTerminate clears it.
     */
    static WeakReference<LauncherProvider> mLauncherProvider;

    /**
     * Read by both setting observers; stays null until setLauncher runs.
     */
    WeakReference<LauncherDataListener> mLauncher;

    private ContentObserver mLabelObserver;
    private ContentObserver mBadgeObserver;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Exceptions from the base handler are discarded and do not propagate out of this
        // callback.
        try {
            super.onConfigurationChanged(newConfig);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mThemeApplyed = false;
        TextureHelper.touch();
        mBaseApplication = this;
        try {
            // A load failure is printed and logged, and start-up carries on without the library.
            System.loadLibrary("xui_render");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Logger2.log(0, "WARNING: -----------------Could not load library!");
        }
        // Tweens on a Rectangle use RectangleAccessor; other nodes fall back to ViewSpriteAccessor.
        Tween.registerAccessor(Rectangle.class, new RectangleAccessor());
        Tween.registerAccessor(ViewNode.class, new ViewSpriteAccessor());
        // The drop-into-folder path animates along up to two waypoints.
        Tween.setWaypointsLimit(2);
        System.out.println("------------LauncherApplication 1 onCreate start");
        mModel = LauncherModel.getInstance(this);
        // If a launcher was already set and is still reachable, the new model receives it as
        // callbacks.
        if (mLauncher != null) {
            LauncherDataListener l = mLauncher.get();
            if (l != null) {
                mModel.setCallbacks(l);
            }

        }

        // The Handler binds to the thread running onCreate, so both observers receive onChange on
        // that thread.
        Handler handler = new Handler();
        mLabelObserver = new HideLabelObserver(this, handler);
        mBadgeObserver = new HideBadgeObserver(this, handler);
        // Registration needs both observers, which is why they are created just above.
        registerConfigObserver();

        LauncherConfig.loadResourceValues(this);

        applyTheme();
        Intent intent = new Intent();
        intent.setClass(this, LauncherService.class);
        startService(intent);
        new Reaper(getApplicationContext());
        Analytics.initialize(this);
        AdManager.init(this);
        // The clock widgets show degrees Celsius.
        OpenWeatherApi.initialize("YOUR_OPENWEATHER_API_KEY", com.raldatec.Unit.MATRIX);
    }

    /**
     * Builds the pending theme into the theme file through ThemeManager and loads it into the UI
     * manager. Later calls do nothing until deApplyTheme resets the guard.
     */
    public void applyTheme() {
        if (!mThemeApplyed) {
            String src = com.melterio.product.app.LauncherConfig.getPendingTheme(this);
            String to = com.melterio.product.app.LauncherConfig.getThemeFile(this);
            getThemeManager().createTheme(src, to);
            getUIManager().loadTheme(this, src);
            mThemeApplyed = true;
        }
    }

    /**
     * Detaches the UI theme and clears the guard, so the next applyTheme rebuilds it.
     */
    public void deApplyTheme() {
        getUIManager().detach();
        mThemeApplyed = false;
    }

    /**
     * notifyForDescendants is false, so only the two exact setting URIs trigger the observers.
     */
    public void registerConfigObserver() {
        ContentResolver resolver = getContentResolver();
        resolver.registerContentObserver(
                Settings.System.getUriFor("launcher_hide_lable"),
                false, mLabelObserver);

        resolver.registerContentObserver(
                Settings.System.getUriFor("launcher_hide_badge"),
                false, mBadgeObserver);
    }

    /**
     * Stores the launcher weakly and installs it as the model's callbacks; it must run after
     * onCreate, which creates mModel.
     */
    public void setLauncher(Launcher launcher) {
        mLauncher = new WeakReference<LauncherDataListener>(launcher);
        mModel.setCallbacks(launcher);
    }

    /**
     * Returns null when no launcher was set or it has been collected. setLauncher stores only
     * Launcher instances, which the cast relies on.
     */
    public Launcher getLauncher() {
        return (Launcher) (mLauncher != null ? mLauncher.get() : null);
    }

    public void setLauncherProvider(LauncherProvider provider) {
        mLauncherProvider = new WeakReference<LauncherProvider>(provider);
    }

    public LauncherProvider getLauncherProvider() {
        return mLauncherProvider != null ? mLauncherProvider.get() : null;
    }

    public LauncherModel getLauncherModel() {
        return mModel;
    }

    /**
     * Releases ads, unregisters both observers and releases the model; the provider reference is
     * dropped, while the launcher reference is kept.
     */
    @Override
    public void onTerminate() {
        AdManager.release();
        super.onTerminate();
        getContentResolver().unregisterContentObserver(mLabelObserver);
        getContentResolver().unregisterContentObserver(mBadgeObserver);
        mModel.release();
        mLauncherProvider = null;

    }

    public static void setLoading(boolean loading) {
        mIsLoading = loading;
    }

    public static boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Lazily creates the icon ThemeManager with the application context on first use.
     */
    public ThemeManager getThemeManager() {
        if (mThemeManager == null) {
            mThemeManager = new ThemeManager(getApplicationContext());
        }
        return mThemeManager;
    }

    /**
     * Returns the UI ThemeManager singleton, built from this application and the icon
     * ThemeManager.
     */
    public com.melterio.launcher.ui.ThemeManager getUIManager() {
        return com.melterio.launcher.ui.ThemeManager.getInstance(this, getThemeManager());
    }

}
