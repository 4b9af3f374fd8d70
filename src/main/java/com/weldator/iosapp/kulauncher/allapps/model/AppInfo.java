package com.weldator.iosapp.kulauncher.allapps.model;

import android.content.ComponentName;
import android.content.Intent;

/**
 * An app of the drawer: the intent that starts it, its component and its id.
 */
public class AppInfo {
	public Intent intent;
	public ComponentName componentName;
	public int id;
}
