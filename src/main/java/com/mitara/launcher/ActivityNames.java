/*
 * Holds the fully qualified class names of the all-apps and app-wall activities as constants, read
 * from their class objects.
 */
package com.mitara.launcher;

import android.annotation.SuppressLint;

import com.weldator.iosapp.kulauncher.allapps.AllAppsActivity;
import com.melterio.recommend.MobAppWallActivity;

@SuppressLint("SdCardPath")
public class ActivityNames {
	public static final String allAppsActivityName = AllAppsActivity.class.getName();
	public static final String mobAppWallActivityName = MobAppWallActivity.class.getName();
}
