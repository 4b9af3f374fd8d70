/*
 * Turns any Volley request failure into message 3 on the activity's handler, which ends the
 * refresh animation and shows the empty state if no items are loaded.
 */
package com.melterio.launcher.themecenter;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThemeErrorListener implements Response.ErrorListener {
	
	
	final OnlineThemeActivity activity;
	
	ThemeErrorListener(OnlineThemeActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.handler.sendEmptyMessage(3);
		Log.d("ThemeCenter", "Online Theme quest data error message :" + error.toString());
		
	}
}
