/*
 * Shows a paged list of online themes fetched with Volley. A loading view is shown first, and the
 * list appears once ThemeHandler has items. requestPage queues a GET request. Its
 * ThemeResponseListener parses the reply into pageHolder, which posts a message to the handler.
 * The handler then appends or replaces items and moves offset on the main thread. offset is
 * changed only by the handler, so loadPage always reads the position where the last delivered page
 * ended. items is shared with the handler and the adapter, and offset with the retry listener.
 */
package com.melterio.launcher.themecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;
import com.melterio.launcher.themecenter.common.view.LoadingState;
import com.melterio.launcher.themecenter.common.view.LoadingView;
import com.melterio.launcher.themecenter.common.xlist.view.XListView;
import com.melterio.launcher.themecenter.common.xlist.view.XListViewListener;
import com.melterio.launcher.themecenter.local.LocalThemeActivity;
import com.melterio.launcher.themecenter.image.ImageLoaderManager;
import com.melterio.util.Reaper;
import com.melterio.util.ServerSettings;
import com.melterio.util.analytics.Analytics;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class OnlineThemeActivity extends Activity implements View.OnClickListener, XListViewListener {

	Handler handler;
	ThreadSafeHolder<ThemePage> pageHolder;
	ThemeListAdapter adapter;
	XListView listView;
	List<ThemeItem> items = new LinkedList<ThemeItem>();
	int offset = 0;
	int pageSize = 20;
	LoadingView loadingView;

	/**
	 * Used only to label the analytics events.
	 */
	private int entryFrom = EntryFrom.UNKONW.getValue();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("LoaclTheme", " onCreate ");
		setContentView(R.layout.activity_theme);

		adapter = new ThemeListAdapter(this, getLayoutInflater());
		loadingView = (LoadingView) findViewById(R.id.loading);
		loadingView.setState(LoadingState.LOADIING);
		loadingView.setClickListener(new RetryClickListener(this));
		listView = (XListView) findViewById(R.id.list);
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		// Hidden until the handler gets a page with items; the loading view covers the screen
		// until then.
		listView.setVisibility(View.GONE);
		
		findViewById(R.id.load_local_theme).setOnClickListener(this);
		
		handler = new ThemeHandler(this);
		// Created after the handler because set() posts its message to that handler.
		pageHolder = new ThreadSafeHolder<ThemePage>(handler);

		Intent intent = getIntent();
		// A missing extra yields -1, which is reported with the unknown label.
		entryFrom = intent.getIntExtra("wherefrom", EntryFrom.UNKONW.getValue());
		Log.d("LoaclTheme", " onCreate from" + EntryFrom.fromValue(entryFrom));
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("open_online_theme", EntryFrom.fromValue(entryFrom));
		Reaper.sendEventMap(getApplicationContext(), "theme_event", eventMap);
		// The first request uses offset 0; on success the handler gets message 1 and appends the
		// page.
		loadPage(offset, pageSize);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each reopening through a new intent sends an analytics event but does not reload the
		// list.
		entryFrom = intent.getIntExtra("wherefrom", EntryFrom.UNKONW.getValue());
		Log.d("LoaclTheme", " onNewIntent from" + EntryFrom.fromValue(entryFrom));
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("open_online_theme", EntryFrom.fromValue(entryFrom));
		
		Reaper.sendEventMap(getApplicationContext(), "theme_event", eventMap);
	};

	public void loadPage(int offset, int pageSize) {

		requestPage(offset, pageSize, false);
	}

	public void requestPage(int offset, int pageSize, boolean bRefresh) {
		// Adds the pagecount and offset query parameters to the themes base; for example, pageSize
		// 20 and offset 40 give pagecount=20&offset=40.
		String url = ServerSettings.base(ServerSettings.THEMES, "http://xlauncher.net/") + "api/theme/?format=json&pagecount=" + pageSize + "&offset=" + offset;

		// bRefresh decides whether a parsed page reaches the handler as message 4 (replace) or 1
		// (append); request failures post message 3.
		StringRequest request = new StringRequest(Method.GET, url, new ThemeResponseListener(this, bRefresh), new ThemeErrorListener(this));

		ImageLoaderManager.getInstance(this).addToRequestQueue(request);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_local_theme:
			
			Reaper.sendEvent(OnlineThemeActivity.this, "theme_event", "local_theme_enter");
			Intent i = new Intent();
			i.setClass(this, LocalThemeActivity.class);
			startActivity(i);
			break;
		}
		
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh requests again from offset 0 with refresh set, so the handler clears
		// items and resets offset to that page's count.
		requestPage(0, pageSize, true);

	}

	@Override
	public void onLoadMore() {
		// Continues from offset, which the handler has moved forward by each appended page's raw
		// entry count.
		loadPage(offset, pageSize);

	}

}
