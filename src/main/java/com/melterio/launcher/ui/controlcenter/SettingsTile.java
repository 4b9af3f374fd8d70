/*
 * Tile that always shows its default look; a click closes the control centre and, after 200 ms of
 * animation, runs SettingsRunnable.
 */
package com.melterio.launcher.ui.controlcenter;

import com.melterio.callback.XContext;

public class SettingsTile extends BaseTile {

	public SettingsTile(XContext context, float px, float py){
		super(context, px, py);
	}

	@Override
	public void onStart(){
		refresh();
	}

	@Override
	public void onStop(){
	}

	@Override
	public boolean onActivate(){
		closePanel();
		postDelayed(new SettingsRunnable(this), 200L);
		return true;
	}

	final void refresh(){
		showDefault();
	}
}
