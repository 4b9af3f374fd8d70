/*
 * Binds activity.items to list rows and opens a tapped theme in the store. getView reuses rows
 * through ItemViewHolder. loadThumbnail keeps the Volley ImageContainer as the ImageView's tag, so
 * a recycled row cancels its old image request. A click logs an analytics event and tries a market
 * URI first. If that fails it tries a web store page, and then shows a toast.
 */
package com.melterio.launcher.themecenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.melterio.launcher.themecenter.image.ImageLoaderManager;
import com.melterio.util.Reaper;

import java.util.HashMap;

class ThemeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	final OnlineThemeActivity activity;
	ImageLoaderManager cache;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	public ThemeListAdapter(OnlineThemeActivity activity, LayoutInflater inflater) {
		super();
		this.activity = activity;
		this.cache = ImageLoaderManager.getInstance(activity);
		this.imageLoader = cache.getImageLoader();
		this.inflater = inflater;
	}

	public int getCount() {
		// Reads the shared list directly, so notifyDataSetChanged must follow any change to items.
		return activity.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.theme_item_layout, parent, false);
			holder = new ItemViewHolder(activity);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.countView = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		}

		// Still null only when the row was recycled; a newly inflated row already has its holder.
		if (holder == null)
			holder = (ItemViewHolder) convertView.getTag();

		ThemeItem item = activity.items.get(position);
		String imageUrl = item.thumbnailUrl;

		holder.titleView.setText(item.name);
		holder.countView.setText(String.valueOf(item.installCount));
		loadThumbnail(imageUrl, holder.thumbnail);

		return convertView;
	}

	private void loadThumbnail(String imageUrl, ImageView holder) {
		// The tag holds the container from the previous load into this view, or null for a new
		// view.
		ImageLoader.ImageContainer loader = (ImageLoader.ImageContainer) holder.getTag();
		if (TextUtils.isEmpty(imageUrl)) {
			if (loader != null)
				loader.cancelRequest();

			holder.setImageResource(R.drawable.bg);
		}
		else {
			if (loader != null && loader.getRequestUrl() != null) {
				// Same URL as the current load, so the existing request or image is kept.
				if (loader.getRequestUrl().equals(imageUrl))
					return;

				// A different URL: the old request is dropped and the placeholder is set, so the
				// earlier image is not shown while the new one loads.
				loader.cancelRequest();
				holder.setImageResource(R.drawable.bg);
			}
			// Storing the new container lets the next bind compare or cancel it; bg is used both
			// while loading and on error.
			holder.setTag(this.imageLoader.get(imageUrl, ImageLoader.getImageListener(holder, R.drawable.bg, R.drawable.bg)));
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		Log.d("Theme", "position   is"+position);
		// Subtracts one from the list position; for example, a click at position 1 opens the first
		// item.
		ThemeItem item = this.activity.items.get(position-1);
		String packageName = item.packageName;
		try {
			HashMap<String, String> eventMap = new HashMap<String, String>();
			eventMap.put("online_theme_click", item.name+"_"+packageName);
			Reaper.sendEventMap(this.activity, "theme_event", eventMap);
			
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			
			Log.d("Theme", "package name is "+packageName);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			this.activity.startActivity(intent);
		}catch (ActivityNotFoundException e){
			try{
				// No app handled the market URI, so a web store URL is tried; if that also fails,
				// an error toast is shown.
				Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="+packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				this.activity.startActivity(intent);
			}catch(ActivityNotFoundException ea){
				Toast.makeText(activity, R.string.theme_ac_error, Toast.LENGTH_SHORT).show();
			}
			
		}

	}
}
