/*
 * Lists the widgets returned by WidgetInfoLoader through WidgetAdapter and returns the user's
 * choice. A row tap finishes with RESULT_OK and an intent carrying the widget's name, its
 * positionX and positionY under the spanx and spany keys, and its component name. The cancel
 * button finishes with RESULT_CANCELED.
 */
package com.melterio.launcher.shortcutselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mitara.launcher.xwidget.WidgetInfo;
import com.mitara.launcher.xwidget.WidgetInfoLoader;

import java.util.List;

public class WidgetPickerActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private WidgetAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903098);
        ListView list = (ListView) findViewById(2131493075);
        list.setOnItemClickListener(this);
        List<WidgetInfo> widgetInfos = WidgetInfoLoader.loadWidgetInfos(this);
        adapter = new WidgetAdapter(this, widgetInfos);
        list.setAdapter(adapter);
        Button cancelButton = (Button)findViewById(2131493021);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The item is read from the adapter field rather than from parent, so position must index
        // the list the adapter was built with. The extra keys below are what the activity that
        // started this picker for a result reads back.
        WidgetInfo info = (WidgetInfo) adapter.getItem(position);
        Intent widgetResultIntent = new Intent();
        widgetResultIntent.putExtra("xui.launcher.widget.name", info.widgetName);
        widgetResultIntent.putExtra("xui.launcher.widget.spanx", info.positionX);
        widgetResultIntent.putExtra("xui.launcher.widget.spany", info.positionY);
        widgetResultIntent.putExtra("xui.launcher.widget.componentName", info.componentName);
        setResult(RESULT_OK, widgetResultIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
