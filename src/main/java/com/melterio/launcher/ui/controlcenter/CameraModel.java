/*
 * Camera shortcut tile. At construction it scans launcher activities for a known camera package or
 * class and keeps an explicit intent for it. A tap closes the panel and posts the launch task, and
 * the tile never shows an active state.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.melterio.callback.XContext;

import java.util.ArrayList;
import java.util.List;

public class CameraModel extends BaseTile {
	Intent cameraIntent;

	public CameraModel(XContext clx, float w, float h) {
		super(clx, w, h);
		cameraIntent = resolveCameraIntent();
	}

	@Override
	public void onStart() {
		showCamera();
	}

	@Override
	public void onStop() {
	}

	@Override
	public boolean onActivate() {
		closePanel();
		postDelayed(new CameraClickTask(this), 200);
		return true;
	}

	/**
	 * Matches either the activity class name or the package name against the list, so
	 * com.android.camera.CameraLauncher matches by class and com.android.camera matches by
	 * package. The first match in query order wins, and null is returned when nothing matches.
	 */
	private Intent resolveCameraIntent() {
		List<String> slist = new ArrayList<String>();
		slist.add("com.miui.camera");
		slist.add("com.android.camera.CameraLauncher");
		slist.add("com.android.camera");
		PackageManager packageManager = hostContext.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appList = packageManager.queryIntentActivities(
				mainIntent,
				PackageManager.GET_RESOLVED_FILTER);

		String packageName;
		String className;
		for (int i = 0; i < appList.size(); i++) {
			ResolveInfo resolveInfo = appList.get(i);

			packageName = resolveInfo.activityInfo.packageName;
			className = resolveInfo.activityInfo.name;

			if (slist.indexOf(className) != -1
					|| slist.indexOf(packageName) != -1) {// 或者在白名单里面
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(packageName, className);
				return intent;
			}
		}
		return null;
	}

	final void showCamera() {
		showDefault();
	}
}
