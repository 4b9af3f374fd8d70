/*
 * Lets the user pick one shortcut-creating activity from a grid backed by ShortcutAdapter and
 * returns it to the caller. Tapping a cell built by the adapter finishes with RESULT_OK and an
 * ACTION_MAIN intent aimed at that activity's component. The cancel button finishes without
 * setting a result, so the caller gets the default cancelled result.
 */
package com.melterio.launcher.shortcutselect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melterio.launcher.themecenter.local.ViewHolder;

public class ShortcutPickerActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	GridView gridView;
	private Intent mainIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initIntent(this.getIntent());
		setContentView(2130903083);
		gridView = (GridView) findViewById(2131493020);
		gridView.setAdapter(new ShortcutAdapter(this));
		gridView.setOnItemClickListener(this);
		setupCancelButton();
	}

	private void initIntent(Intent intent) {
		mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
	}

	private void setupCancelButton() {
		findViewById(2131493021).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position >= 0) {
			// Only views whose tag is a ViewHolder produce a result; ShortcutAdapter sets one on
			// every view it inflates. Other taps are ignored and the picker stays open.
			if (view.getTag() instanceof ViewHolder) {
				setResult(RESULT_OK, buildResultIntent(parent, position));
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131493021:
			finish();
			break;
		}
	}
	
	protected Intent buildResultIntent(AdapterView<?> parent, int position) {
		ResolveInfo info = (ResolveInfo)parent.getAdapter().getItem(position);
		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
		return mainIntent;
	}
}
