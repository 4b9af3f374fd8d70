/*
 * Forwards item launches from the list views to the fragment's launchCallback. It reads the
 * callback on each call, so a callback set later still applies, and without one the launch is
 * ignored.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.content.Intent;
import android.view.View;

class AppLaunchListener implements com.weldator.iosapp.kulauncher.allapps.view.AppLaunchListener {
	
	AppLaunchListener(AllAppsFragment fragment){
		this.fragment = fragment ;
	}
	
	final AllAppsFragment fragment ;
	@Override
	public void onItemLaunch(View v, Intent intent, int failResId) {
		if (fragment.launchCallback != null) {
			fragment.launchCallback.onLaunch(v, intent, failResId);
		}
	}
}
