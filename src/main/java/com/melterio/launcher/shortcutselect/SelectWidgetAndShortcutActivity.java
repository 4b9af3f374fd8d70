/*
 * Shows a two-button chooser and returns the choice to the caller. The shortcut button finishes
 * with RESULT_OK and a chooser extra of 0, and the widget button with 1; each also sends an
 * add_item_event through Reaper. Any other clicked view yields RESULT_CANCELED, and every click
 * finishes the activity.
 */
package com.melterio.launcher.shortcutselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melterio.util.Reaper;

public class SelectWidgetAndShortcutActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903099);

		View addShortcut = findViewById(2131493076);
		View addWidget = findViewById(2131493077);
		addShortcut.setOnClickListener(this);
		addWidget.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent result = new Intent();
		switch (v.getId()) {
			case 2131493076: 
				 result.putExtra("chooser", 0);
				 setResult(RESULT_OK, result); 
				 Reaper.sendEvent(this, "add_item_event", "add_shortcut");
				 break;
			case 2131493077:
				result.putExtra("chooser", 1);
				setResult(RESULT_OK, result);
				Reaper.sendEvent(this, "add_item_event", "add_widget");
				break;
			default:
				setResult(RESULT_CANCELED);
				break;
		}
		finish();
	}
}
