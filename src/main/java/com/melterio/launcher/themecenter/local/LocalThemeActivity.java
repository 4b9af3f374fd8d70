/*
 * Shows installed theme packages in a grid and applies the tapped one by relaunching the launcher
 * with its package. onCreate records the screen size and aspect ratio in static fields that
 * AppListAdapter and SquareLayout read. It then creates the ThemeManager singleton and posts
 * AdapterSetterTask to fill the grid 100 ms later. A tap reads the row's ViewHolder, logs an
 * event, starts the launcher with theme extras and finishes; the header button opens
 * OnlineThemeActivity.
 */
package com.melterio.launcher.themecenter.local;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melterio.launcher.R;
import com.melterio.launcher.themecenter.OnlineThemeActivity;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.util.Reaper;
import com.melterio.util.analytics.Analytics;

import java.util.HashMap;

public class LocalThemeActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{

    public LocalThemeActivity()
    {
        super();
    }

    /**
     * Its handleMessage ignores every message; the activity uses it only for postDelayed.
     */
    private final Handler handler = new ThemeHandler(this);
    GridView gridView;
    /**
     * Static, so the adapter and layouts can read them without an activity reference; they keep
     * whatever the latest onCreate wrote.
     */
    public static float screenAspectRatio;
    public static int screenWidth;
    public static int screenHeight;
    private com.melterio.icon.ThemeManager themeRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        if (dm != null)
        {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        setContentView(R.layout.local_theme);

        int outerWidth = getWindowManager().getDefaultDisplay().getWidth();
        int outerHeight = getWindowManager().getDefaultDisplay().getHeight();
        findViewById(R.id.online_theme_enter).setOnClickListener(this);

        // Width over height, e.g. 1080 / 1920 = 0.5625 in portrait; SquareLayout divides a width
        // by this.
        screenAspectRatio = (float) outerWidth / (float) outerHeight;
        // Called for its side effect: it creates the singleton that AppListAdapter later fetches
        // with peekInstance.
        getThemeManager();
        gridView = (GridView) findViewById(R.id.grid);

        Log.d("LoaclTheme", " gird View is " + (gridView == null));

        // The adapter is built on a later main-thread pass, after onCreate returns, so gridView is
        // already assigned when the task runs.
        handler.postDelayed(new AdapterSetterTask(this), 100);
        gridView.setOnItemClickListener(this);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Analytics.onResume(this);
    }

    public ThemeManager getThemeManager()
    {
        // After the first call the existing singleton is returned as is, so its repository may
        // come from an earlier activity instance.
        return ThemeManager.getInstance(this, getRepository());
    }

    public com.melterio.icon.ThemeManager getRepository()
    {
        if (themeRepository == null)
        {
            themeRepository = new com.melterio.icon.ThemeManager(getApplicationContext());
        }
        return themeRepository;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        if (position >= 0)
        {
            // The tag is the ViewHolder set in AppListAdapter.getView; any other tag is ignored.
            Object obj = view.getTag();
            if (obj instanceof ViewHolder)
            {
                ViewHolder holder = (ViewHolder) obj;
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("local_theme_click", holder.packageName);
                Reaper.sendEventMap(this, "theme_event", map);
                Intent i = new Intent();
                i.setAction(Intent.ACTION_MAIN);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                // Targets the launcher activity by class name in this package; theme_package and
                // theme_file come from the tapped row.
                i.setComponent(new ComponentName(this.getPackageName(), "com.melterio.launcher.launcher.Launcher"));
                i.putExtra("theme_package", holder.packageName);
                i.putExtra("theme_file", holder.themeFile);
                i.putExtra("smart_dock", "default/smartdock.xml");
                startActivity(i);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.online_theme_enter:
            Reaper.sendEvent(this, "theme_event", "online_theme_enter");
            Intent i = new Intent();
            i.putExtra("wherefrom", 2);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setClass(this, OnlineThemeActivity.class);
            this.startActivity(i);
            break;
        default:
           
            break;
        }
    }

    @Override
    public void onBackPressed()
    {
        Reaper.sendEvent(this, "theme_event", "back_online_theme_enter");
        super.onBackPressed();
    }
}
