package com.weldator.iosapp.kulauncher.allapps.model;

import android.graphics.drawable.Drawable;

/**
 * One list row of up to four apps; type 1 is the first row of a section and shows its label icon.
 */
public class AppRow {
	public final int type;
	public final String title;
	public final Drawable icon;
	public final SearchableAppInfo[] apps;

	public AppRow(int type, String title, Drawable icon, SearchableAppInfo[] apps) {
		this.type = type;
		this.title = title;
		this.icon = icon;
		this.apps = apps;
	}
}
