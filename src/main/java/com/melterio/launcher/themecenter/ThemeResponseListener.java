/*
 * Parses each successful response and hands the page to pageHolder with message 4 for a refresh or
 * 1 for a next page; a null parse result posts message 2 instead.
 */
package com.melterio.launcher.themecenter;

import android.util.Log;

import com.android.volley.Response;

class ThemeResponseListener implements Response.Listener<String> {
	
	final OnlineThemeActivity activity;
	final boolean refresh;
	
	ThemeResponseListener(OnlineThemeActivity activity, boolean refresh){
		this.activity = activity;
		this.refresh = refresh;
	}


	@Override
	public void onResponse(String response) {
		Log.d("theme", response);
		
		ThemePage page = ThemeParser.parse(response);
		
		if (page != null){
			activity.pageHolder.set(page, refresh ? 4 :1);
		}else{
			activity.handler.sendEmptyMessage(2);
		}
	}	
}
