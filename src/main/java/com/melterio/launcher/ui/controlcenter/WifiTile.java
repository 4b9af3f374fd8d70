/*
 * Tile that mirrors whether Wi-Fi is enabled. refresh shows the active look when Wi-Fi is on and
 * the default look otherwise, then ends any pending toggle. A click waits 200 ms before
 * WifiToggleRunnable flips Wi-Fi; while it is being switched on, the overlay pulses until refresh
 * runs again. A long press opens the Wi-Fi settings screen.
 */
package com.melterio.launcher.ui.controlcenter;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.mitara.launcher.controller.LongClickListener;
import com.melterio.callback.XContext;
import com.melterio.util.analytics.Analytics;

public class WifiTile extends BaseTile implements LongClickListener {

	WifiManager wifiManager;
	WifiReceiver receiver;
	private IntentFilter filter;
	/**
	 * True while a switch-on is pending; WifiToggleRunnable ignores clicks until refresh clears
	 * it.
	 */
	boolean toggling;

	public WifiTile(XContext context, float px, float py){
		super(context, px, py);
		toggling = false;
		wifiManager = (WifiManager)hostContext.getSystemService(Context.WIFI_SERVICE);
		receiver = new WifiReceiver(this);
		filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	}

	@Override
	public void onStart(){
		try{
			hostContext.registerReceiver(this.receiver, filter);
		}
		catch (Exception e){
		}
		refresh();
	}

	@Override
	public void onStop(){
		try{
			hostContext.unregisterReceiver(this.receiver);
		}
		catch (Exception e){
		}
	}

	@Override
	public boolean onActivate(){
		postDelayed(new WifiToggleRunnable(this), 200L);
		return true;
	}

	final void refresh(){
		// Stops any overlay pulse and restores the overlay's alpha before the state is shown.
		onVisibilityChanged(false);
		if (wifiManager.isWifiEnabled()){
			showActive();
		}
		else{
			showDefault();
		}
		toggling = false;
	}

	/**
	 * Separate from BaseTile's private press handler. True starts an endless yoyo tween of the
	 * overlay's type-12 property toward 0.2 over 0.2 s, and false kills it and sets alpha 1.
	 */
	void onVisibilityChanged(boolean visible){
		if (visible){
			((Tween)Tween.to(overlay, 12, 0.2F).target(0.2F).ease(Linear.INOUT).repeatYoyo(-1, 0.0F)).start(this.getContext().getScene().getTweenManager());
		}
		else{
			this.getContext().getScene().getTweenManager().killTarget(overlay);
			overlay.setAlpha(1.0F);
		}
	}

	@Override
	protected void onLongPress(){
		// Runs after a completed long click, without the 200 ms delay used for clicks.
		Intent intent = new Intent("android.settings.WIFI_SETTINGS");
		hostContext.startActivity(intent);
		Analytics.onEventLabel(hostContext, "click_control_center", "WifiModel longclick");
	}
}
