/*
 * Turns a tap on an app icon cell into a launch request. The AppInfo stored in the clicked view's
 * tag supplies the intent and id that are handed to the cell's AppLaunchListener.
 */
package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Intent;
import android.view.View;

/**
 * Class implements methods that respond to users' selection.
 */
class AppsListItemClickListener implements View.OnClickListener {
    final AppsListItemView itemView;

    AppsListItemClickListener(AppsListItemView view) {
        itemView = view;
    }

    @Override
    public void onClick(View v) {
    	if (itemView.appLaunchListener != null) {
	        com.weldator.iosapp.kulauncher.allapps.model.AppInfo info = (com.weldator.iosapp.kulauncher.allapps.model.AppInfo)v.getTag();
	        if( info != null ) {
	        	// Launch activity
	            Intent intent = info.intent;
	            // When no intent is stored, a MAIN intent aimed at the app's component is built
	            // instead.
	            if (intent == null) {
	                intent = new Intent(Intent.ACTION_MAIN);
	                intent.setComponent(info.componentName);
	            }
	            itemView.appLaunchListener.onItemLaunch(v, intent, info.id);
	        }
    	}
      }
}
