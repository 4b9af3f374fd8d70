/*
 * Caches one list row's thumbnail, title and count views; it is stored as the row view's tag so
 * recycled rows skip repeated lookups.
 */
package com.melterio.launcher.themecenter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	
	final OnlineThemeActivity activity;
	public ItemViewHolder(OnlineThemeActivity activity){
		this.activity = activity;
	}
	ImageView thumbnail;
	TextView titleView;
	TextView countView;
}
