/*
 * Hosts the app drawer and supplies its data. On creation it adds an AllAppsFragment and registers
 * itself as that fragment's launch callback, while the fragment reaches it as its AppsProvider.
 * getApps turns the AppInfo items in LauncherModel.itemMap into SearchableAppInfo entries, each
 * with a launcher intent and a decoded icon. onLaunch may start the chosen intent, and it finishes
 * the activity in every case. Analytics is told about each pause and resume.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AllAppsActivity extends FragmentActivity implements AppsProvider,
        LaunchCallback {
	PackageManager pm;
	/**
	 * Both fields are set in onCreate. getApps passes resource to each BitmapDrawable so that the
	 * icon density matches the screen.
	 */
	Resources resource ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_all_apps);
		

		resource = getResources();
		pm = getPackageManager() ;
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Add the fragment to the activity.
		AllAppsFragment allAppsFragment = new AllAppsFragment();
		// The callback is set before the commit so that item launches from the fragment reach
		// onLaunch here.
		allAppsFragment.setLaunchCallback(this);
		transaction.add(R.id.fragment_container, allAppsFragment).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	    Analytics.onPause(this);		
	}

	@Override
	protected void onResume() {
		super.onResume();
	    Analytics.onResume(this);
	}
	
	/**
	 * Collects only the AppInfo instances among the static itemMap values, in the map's iteration
	 * order. It returns an empty list when the map is null or empty.
	 */
	private ArrayList<AppInfo> loadAppInfos() {

		ArrayList<AppInfo> appInfos = new ArrayList<AppInfo>();
		if (LauncherModel.itemMap != null && LauncherModel.itemMap.size() > 0) {
			Collection<ItemInfo> all = LauncherModel.itemMap.values();
			for (ItemInfo info : all) {
				if (info instanceof AppInfo) {
					appInfos.add((AppInfo) info);
				}
			}
		}
		return appInfos;
	}

	@Override
	public List<SearchableAppInfo> getApps() {
		final List<SearchableAppInfo> apps = new ArrayList<SearchableAppInfo>();
		// This flag makes sure that only the first entry matching this class name is skipped.
		// Later matches are kept.
		boolean recentlyDeleted = false;
		for (AppInfo info : loadAppInfos()) {
			if(info == null) continue ;
			// skip the first entry that points at this activity itself
			if (!recentlyDeleted
					&& info.componentName.equals(getClass().getName())) {
				recentlyDeleted = true;
				continue;
			}
			
        	String packageName = info.packageName;
    		String activityName = info.componentName;
    		String serachStr = String.valueOf(info.title);
    		SearchableAppInfo app = new SearchableAppInfo(serachStr);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(info.packageName, info.componentName));
			intent.setAction(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			app.intent = intent;
			// The id is narrowed from its wider type, so a value outside int range wraps.
			app.id = (int) info.id;
			// decodeByteArray returns null for bytes it cannot decode. The drawable is then built
			// around a null bitmap.
			Bitmap bimtpa = BitmapFactory.decodeByteArray(info.icon, 0, info.icon.length);
			Drawable dra =new BitmapDrawable(resource, bimtpa)  ; 
			app.drawable = dra ;
			apps.add(app);
		}

		return apps;
	}

	@Override
	public void onLaunch(View v, Intent intent, int failResId) {
		// launched stays false when failResId is 0 or the intent is null.
		boolean launched = false;
		// the intent is only started for a non-zero result code
		if (failResId != 0) {
			if (intent != null) {
				launched = launchIntent(this, intent);
			}

			HashMap<String, String> values = new HashMap<String, String>();
			values.put("runsafely,intent_null", "" + launched + "," + (intent == null));
		}

		// The activity finishes whether or not anything was launched.
		finish();
	}
	
	/**
	 * Catches any exception thrown by startActivity, for example when no activity matches the
	 * intent. It logs the exception and returns false instead of crashing.
	 */
	private boolean launchIntent(Context context, final Intent intent) {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.e("TAGA", e.toString());
		}

		return false;
	}
}
