/*
 * Tile that mirrors the airplane-mode setting: it shows the active look when the setting reads 1
 * and the default look otherwise. The receiver is registered for airplane-mode changes in onStart
 * and removed in onStop. A click waits 200 ms of animation and then runs AirplaneSettingsRunnable.
 */
package com.melterio.launcher.ui.controlcenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.melterio.callback.XContext;

public class AirplaneTile extends BaseTile {
	private AirplaneReceiver receiver;
	private IntentFilter filter;

	public AirplaneTile(XContext context, float px, float py){
		super(context, px, py);
		this.receiver = new AirplaneReceiver(this);
		this.filter = new IntentFilter();
		this.filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	}

	@Override
	public void onStart(){
		try{
			// Registration errors are ignored, and refresh still runs, so the tile matches the
			// current setting.
			this.hostContext.registerReceiver(receiver, filter);
		}
		catch (Exception e){
		}
		refresh();
	}

	@Override
	public void onStop(){
		try{
			this.hostContext.unregisterReceiver(this.receiver);
		}
		catch (Exception e){
		}
	}

	@Override
	public boolean onActivate(){
		postDelayed(new AirplaneSettingsRunnable(this), 200L);
		return true;
	}

	final void refresh(){
		if (isAirplaneModeOn()){
			showActive();
		}
		else{
			showDefault();
		}
	}

	private boolean isAirplaneModeOn(){
		// A missing value defaults to 0, so the tile then shows its default look.
		return Settings.System.getInt(hostContext.getContentResolver(), 
				Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}
}
