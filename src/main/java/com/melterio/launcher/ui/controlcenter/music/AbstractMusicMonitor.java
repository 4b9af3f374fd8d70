/*
 * Follows a music player through the broadcasts it sends, rather than through a bound service.
 * init registers one receiver for the shared stop action plus whatever getBroadcastActions
 * returns, and that receiver passes every other matching intent to handleIntent, which subclasses
 * override to report the track. After each playback command, delayed MonitorRefreshTask runs on
 * the main looper report the playing state again. release must be called to unregister the
 * receiver.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public class AbstractMusicMonitor  extends MusicController {
	private Handler handler;
	private BroadcastReceiver stateReceiver = new MonitorActionReceiver(this);
	private static String[] stopActions = {"com.weldator.control.ACTION_MUSIC_STOP"};
	/**
	 * True when the package name contains any entry of MusicMonitorRegistry.musicPackages; it
	 * selects the slow refresh path, with an immediate state report, in playPause and
	 * togglePlayback.
	 */
	private boolean generic;
	public void handleIntent(Intent intent) {
	}
	
	@Override
	public void init(Context paramContext, MusicStateListener paramMusicStateListener, String paramString) {
		super.init(paramContext, paramMusicStateListener, paramString);
		// Refresh tasks are posted to the main looper, so they run on the UI thread whichever
		// thread issued the command.
		this.handler = new Handler(paramContext.getMainLooper());
		this.position = -1;
		// Both calls share one try block, so an exception from the first report also skips
		// registering the receiver.
		try
		{
			this.listener.onTrackChanged(isPlaying(), this.title, null, 0, 0);
			this.context.registerReceiver(this.stateReceiver, createIntentFilter());
		}
		catch (Exception e)
		{
		}
		generic=matchesMusicPackage();
	}

    private boolean matchesMusicPackage() {
		boolean rst=false;
		// This is a substring test, so a package such as "org.example.music.player" matches
		// ".music" and is treated as generic.
		for (int i = 0; i < MusicMonitorRegistry.musicPackages.length; i++) {
			if (this.packageName.contains(MusicMonitorRegistry.musicPackages[i])) {
				rst=true;
				break;
			}
		}
		return rst;
	}
	
	@Override
	public void release() {
		try {
			this.context.unregisterReceiver(this.stateReceiver);
		} catch (Exception localException) {
		}
		super.release();
	}
	
	public String[] getBroadcastActions() {
		return new String[0];
	}
	
	public IntentFilter createIntentFilter() {
		IntentFilter localIntentFilter = new IntentFilter();
		for (int i = 0; i < stopActions.length; i++) {
			localIntentFilter.addAction(stopActions[i]);
		}
		String[] arrayOfString = getBroadcastActions();
		for (int j = 0; j < arrayOfString.length; j++) {
			localIntentFilter.addAction(arrayOfString[j]);
		}
		return localIntentFilter;
	}

	private void scheduleRefresh(long paramLong)
	{
		this.handler.postDelayed(new MonitorRefreshTask(this), paramLong);
	}

	/**
	 * Each of the three posts produces its own listener report, so the shown state is refreshed
	 * three times within one second.
	 */
	private void scheduleQuickRefresh()
	{
		scheduleRefresh(100L);
		scheduleRefresh(500L);
		scheduleRefresh(1000L);
	}

	/**
	 * The same three reports, but placed 7, 8 and 9 seconds after the command.
	 */
	private void scheduleSlowRefresh()
	{
		scheduleRefresh(7000L);
		scheduleRefresh(8000L);
		scheduleRefresh(9000L);
	}
	@Override
	public void playPause() {
		super.playPause();
		// Generic players get an immediate report of playing=true, and the slow refreshes later
		// replace it with the value read from isPlaying.
		if (generic) {
			if (this.listener != null)
				this.listener.onStateChanged(true, 500);
			scheduleSlowRefresh();
		} else {
			scheduleQuickRefresh();
		}
	}
	@Override
	public void togglePlayback() {
		super.togglePlayback();
		if (generic) {
			if (this.listener != null)
				this.listener.onStateChanged(false, 500);
			scheduleSlowRefresh();
		} else {
			scheduleQuickRefresh();
		}
	}

	@Override
	public void previous() {
		super.previous();
		scheduleQuickRefresh();
	}

	@Override
	public void next() {
		super.next();
		scheduleQuickRefresh();
	}
}
