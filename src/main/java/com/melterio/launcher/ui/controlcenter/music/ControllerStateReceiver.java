/*
 * Copies playback fields from a player broadcast into a BroadcastMusicController and forwards the
 * result to its listener.
 */
package com.melterio.launcher.ui.controlcenter.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControllerStateReceiver extends BroadcastReceiver {
	    final BroadcastMusicController owner;

	    ControllerStateReceiver(BroadcastMusicController owner) {
			this.owner = owner;
		}

	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	      if ("com.weldator.control.ACTION_MUSIC_STOP".equals(intent.getAction()))
	        return;
	      String str = intent.getStringExtra("track");
	      // Only the action returned by getServiceName updates playing; for any other action the
	      // previous value stays, so a missing extra is not read as false.
	      if (intent.getAction().equals(owner.getServiceName()))
	        owner.playing = intent.getBooleanExtra("playing", false);
	      long l1 = intent.getLongExtra("duration", 0L);
	      // A zero or missing duration or position keeps the cached value, so a broadcast without
	      // these extras does not reset progress.
	      if (l1 > 0L)
	        owner.duration = l1;
	      long l2 = intent.getLongExtra("position", 0L);
	      if (l2 > 0L)
	        owner.position = l2;
	      if (owner.listener != null)
	        owner.listener.onTrackChanged(owner.playing, owner.title, str, owner.position, owner.duration);
	    }
}
