/*
 * Receives the view, the intent and the result id of each app launch from the drawer.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.content.Intent;
import android.view.View;

public interface LaunchCallback {
	void onLaunch(View v, Intent intent, int failResId);
}
