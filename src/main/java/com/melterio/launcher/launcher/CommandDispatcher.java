/*
 * Broadcast receiver that maps intent action names to Request callbacks. register adds a request
 * to a concurrent queue, adds its name to one shared IntentFilter and registers the receiver again
 * with the grown filter. onReceive handles one fixed screen-index action itself: it stores the
 * index and launches the home activity. For any other action it calls the callback of each request
 * whose name equals the action. The concurrent queue lets delivery iterate while register adds
 * entries.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mitara.launcher.Request;
import com.mitara.launcher.WorkspaceController;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CommandDispatcher extends BroadcastReceiver {
	private IntentFilter filter;
	private Context context;
	private ConcurrentLinkedQueue<Request> listeners;
	
	public CommandDispatcher() {
		
	}

	public CommandDispatcher(Context context) {
		this.context = context;
		filter = new IntentFilter();
		listeners = new ConcurrentLinkedQueue<Request>();
	}
	
	public boolean register (Request request) {
		if (request == null) {
			return false;
		}
		// Null requests and duplicates (by equals) are rejected with false, and the filter is left
		// unchanged.
		if (listeners.contains(request) == false) {
			listeners.add(request);
			filter.addAction(request.getName());
			try {
				// Unregistering and then registering again makes the newly added action part of
				// the active registration. The error thrown when the receiver was never
				// registered, as on the first call, is deliberately ignored.
				context.unregisterReceiver(this);
			} catch(Exception e) {
				
			}
			context.registerReceiver(this, filter);
			return true;
		}
		return false;
	}
	
	@Override
	public void onReceive (Context context, Intent intent) {
		if ("com.smartimanos.launcher.ACTION_SCREEN_INDEX".equals(intent.getAction())) {
			// A missing extra falls back to screen 0.
			int index = intent.getIntExtra("current_screen_index", 0);
			WorkspaceController.setCurrentScreenIndex(index);
			ComponentName cn = new ComponentName("com.melterio.launcher","com.melterio.launcher.XLauncher");
			Intent home = new Intent();
			home.setComponent(cn);
			// NEW_TASK is required because the activity is started from a receiver's Context, not
			// from an Activity.
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(home);
		} else {
			try {
				// Every matching request is called, not only the first. An exception from any
				// callback stops delivery to the rest and is only printed.
				for (Request callback : listeners) {
					if (intent.getAction().equals(callback.getName())) {
						callback.getCallback().onComplete(callback);
					}
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	
	public void unregister () {
		if (listeners != null) {
			listeners.clear();	
		}
		filter = null;
		context.unregisterReceiver(this);
	}

}
