/*
 * Touch listener on the drawer list that returns false for every event. The list therefore still
 * handles all touches itself.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
	
	ListTouchListener(AllAppsFragment fragment){
		this.fragment = fragment ;
	}
	
	final AllAppsFragment fragment ;
	
	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		return false;
	}
}
