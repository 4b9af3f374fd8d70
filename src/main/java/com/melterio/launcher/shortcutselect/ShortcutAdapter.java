/*
 * Supplies a grid with the activities that answer ACTION_CREATE_SHORTCUT, queried once in the
 * constructor and sorted by display label. Each cell shows the activity's label and its
 * application's icon. Views are recycled through a ViewHolder stored as the view tag. A shared
 * static ResolveInfo serves as a placeholder marker that is drawn as an empty cell.
 */
package com.melterio.launcher.shortcutselect;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.launcher.themecenter.local.ViewHolder;

import java.util.Collections;
import java.util.List;

public class ShortcutAdapter extends BaseAdapter {

	private PackageManager packageManager;
	private Context context;
	/**
	 * isPlaceholder compares by reference, so only this exact instance counts as a placeholder,
	 * never an equal-looking ResolveInfo.
	 */
	public static  ResolveInfo placeholderInfo = new ResolveInfo();
	private List<ResolveInfo> items = null;

	public ShortcutAdapter(Context context) {
		this.context = context;
		this.packageManager = this.context.getPackageManager();
		loadItems();
	}

	private void loadItems() {
		items = queryShortcutActivities();
	}

	public boolean isPlaceholder(ResolveInfo info) {
		return info == placeholderInfo;
	}

	/**
	 * Flags of 0 apply no extra filtering. The list is sorted in place by label, so entries
	 * labelled Contacts and Browser come back as Browser, Contacts.
	 */
	public List<ResolveInfo> queryShortcutActivities() {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> allShortcutActivities = pm
				.queryIntentActivities(new Intent(
						Intent.ACTION_CREATE_SHORTCUT, null), 0);
		Collections.sort(allShortcutActivities,
				new ResolveInfo.DisplayNameComparator(pm));
		return allShortcutActivities;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View oneApp = null;
		ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
		// New views start transparent and carry their holder as the tag. Recycled views reuse that
		// holder, so everything shown must be set again below.
		if (convertView == null) {
			oneApp = LayoutInflater.from(context).inflate(
					2130903082, null);
			holder = new ViewHolder();
			holder.title = (TextView) oneApp.findViewById(2131493019);
			holder.icon = (ImageView) oneApp.findViewById(2131492975);
			oneApp.setTag(holder);
			oneApp.setBackgroundColor(Color.TRANSPARENT);
		} else {
			holder = (ViewHolder) convertView.getTag();
			oneApp = convertView;
		}

		if(resolveInfo != null){
			
			holder.packageName = resolveInfo.activityInfo.packageName;
			holder.title.setText(resolveInfo.loadLabel(context.getPackageManager()));
			Drawable iconCache = resolveInfo.activityInfo.applicationInfo.loadIcon(packageManager);
			
			holder.icon.setImageDrawable(iconCache);
			
			// Both branches set visibility, because a recycled cell may have been hidden by an
			// earlier placeholder.
			if (isPlaceholder(resolveInfo)) {
				oneApp.setBackgroundColor(Color.TRANSPARENT);
				holder.icon.setVisibility(View.INVISIBLE);
				holder.title.setVisibility(View.INVISIBLE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);
			}
		}
		return oneApp;
	}
}
