/*
 * Lists installed theme packages for a grid, plus entries of this app's own package. loadApps
 * filters the installed-package list once, in the constructor. getView binds each entry's label
 * and a thumbnail into a recycled row. The thumbnail comes from ThemeManager's repository and is
 * cached by position. The ViewHolder stored as each row's tag also carries the package and theme
 * file that LocalThemeActivity reads on a click.
 */
package com.melterio.launcher.themecenter.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melterio.icon.ThemeBase;
import com.melterio.launcher.R;
import com.melterio.launcher.ui.ThemeManager;
import com.melterio.util.TextureHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("CutPasteId")
public class AppListAdapter extends BaseAdapter {

	private Context context;
	private List<AppEntry> entries;
	/**
	 * Shared empty entry that isPlaceholder matches by identity, so only this exact object is
	 * hidden, not any entry whose fields happen to be null.
	 */
	public static AppEntry placeholder = new AppEntry();
	/**
	 * Maps a position to its thumbnail; entries never change after loadApps, so a position always
	 * names the same app.
	 */
	HashMap<Integer, Bitmap> iconCache;

	public AppListAdapter(Context context) {

		super();
		this.context = context;
		entries = new ArrayList<AppEntry>();
		loadApps();
		iconCache = new HashMap<Integer, Bitmap>();
	}

	private void loadApps() {

		ApplicationInfo ownInfo = null;
		Intent intent = new Intent(Intent.ACTION_MAIN, null);

		List<ApplicationInfo> apps = context.getPackageManager()
				.getInstalledApplications(0);

		// keeps theme packages; own package entries are removed and the
		// last one found is put back at the front
		for (int i = apps.size() - 1; i >= 0; i--) {
			// Walking from the end means apps.remove(i) only shifts indices that were already
			// visited.
			ApplicationInfo info = apps.get(i);

			// The do/while(false) lets each case break out early; info left non-null afterwards
			// marks an own-package entry.
			do {
				if (info == null) {
					apps.remove(i);
					break;
				}
				if (info.packageName != null
						&& info.packageName
								.startsWith("com.gtp.nextlauncher.theme")) {
					// Theme packages stay in the list; clearing info only keeps them from being
					// taken as ownInfo.
					info = null;
					break;
				}
				if (info.packageName != null
						&& info.packageName.startsWith("com.melterio.theme.miui")) {
					info = null;
					break;
				}
				if (info.packageName != null
						&& info.packageName.startsWith(context.getPackageName())) {
					// Removed from its slot, but info stays set, so it is recorded below and
					// reinserted at the front.
					apps.remove(i);
					break;
				}
				// Any other package, including one with a null name, is dropped.
				apps.remove(i);
				info = null;
				break;
			} while (false);

			if (info != null) {
				ownInfo = info;
			}

		}

		// E.g. [own, gtp theme, other]: other is dropped, the theme is kept, own is removed and
		// reinserted, giving [own, gtp theme].
		if (ownInfo != null) {
			apps.add(0, ownInfo);
		}
		for (ApplicationInfo info : apps) {
			Log.d("LocalTheme", info.packageName);
			entries.add(new AppEntry(info));
		}
	}

	@Override
	public int getCount() {
		Log.d("LoaclTheme", "GET COUT " + entries.size());
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppEntry entry = (AppEntry) getItem(position);
		ViewHolder holder = null;
		View rowView = null;
		if (convertView == null) {

			rowView = LayoutInflater.from(context).inflate(R.layout.theme_item,
					null);
			holder = new ViewHolder();
			holder.title = (TextView) rowView.findViewById(R.id.theme_title);
			holder.icon = (ImageView) rowView.findViewById(R.id.thumb);
			rowView.setTag(holder);
			rowView.setBackgroundColor(0x00000000);

		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}
		if (entry != null) {
			holder.packageName = entry.info.packageName;
			holder.themeFile = entry.themeFile;

			Log.d("LocalTheme", holder.packageName);
			if (entry.info.packageName.startsWith("com.melterio.launcher")) {
				holder.title.setText(R.string.default_theme_name);
			} else
				holder.title.setText(entry.info.loadLabel(context
						.getPackageManager()));

			Bitmap bit = null;

			if (!iconCache.containsKey(position)) {
				// peekInstance does not create the manager; LocalThemeActivity calls getInstance
				// in onCreate before this adapter is built.
				ThemeManager man = ThemeManager.peekInstance();
				ThemeBase theme = man.getRepository().createTheme(
						holder.packageName, entry.themeFile);
				Drawable dr = theme.getThumbnail();

				if (dr != null) {

					// Thumbnails are drawn at a third of the screen, e.g. 360 x 640 on a 1080 x
					// 1920 display; without a thumbnail, the app icon is drawn at its intrinsic
					// size.
					bit = TextureHelper.drawToBitmap(dr,
							LocalThemeActivity.screenWidth / 3,
							LocalThemeActivity.screenHeight / 3);
				} else {
					dr = entry.info.loadIcon(context.getPackageManager());
					bit = TextureHelper.drawToBitmap(dr,
							dr.getIntrinsicWidth(), dr.getIntrinsicHeight());

				}
				iconCache.put(position, bit);

			} else
				bit = iconCache.get(position);
			holder.icon.setImageBitmap(bit);
			// A recycled row may have been a hidden placeholder row, so visibility is set both
			// ways.
			if (isPlaceholder(entry)) {
				rowView.setBackgroundColor(0x00000000);
				holder.icon.setVisibility(View.INVISIBLE);
				holder.title.setVisibility(View.INVISIBLE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				holder.title.setVisibility(View.VISIBLE);
			}
		}

		return rowView;
	}

	public boolean isPlaceholder(AppEntry entry) {
		return (entry == placeholder);
	}

}
