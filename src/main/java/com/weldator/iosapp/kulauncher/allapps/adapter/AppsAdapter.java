package com.weldator.iosapp.kulauncher.allapps.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.AppsProvider;
import com.weldator.iosapp.kulauncher.allapps.model.AppRow;
import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;
import com.weldator.iosapp.kulauncher.allapps.view.AppLaunchListener;
import com.weldator.iosapp.kulauncher.allapps.view.AppsListItemView;
import com.weldator.iosapp.kulauncher.allapps.view.SectionAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter over AppRow rows holding up to four apps each, grouped into letter sections whose first
 * row is a header. It also serves section data to the index bar.
 */
public class AppsAdapter extends ArrayAdapter<AppRow> implements SectionIndexer,
		SectionAdapter {

	private int iconWidth, iconHeight;
	private AppsFilter filter;
	private int layoutResId;
	private LayoutInflater inflater;
	private Paint textPaint;
	private Paint.FontMetrics fontMetrics;
	private AppLaunchListener launchListener;

	/**
	 * Zero-length array used only as a monitor. AppsFilter holds it while reading the cached apps
	 * and while groupApps sorts them, since filtering runs off the UI thread.
	 */
	final byte[] lock = new byte[0];
	private final Comparator<SearchableAppInfo> comparator = new AppNameComparator(this);
	/**
	 * Stores previously rendered section label icons as bitmaps for quicker
	 * rendering later.
	 */
	private LruCache<String, Bitmap> iconCache;
	AppsProvider provider;

	/**
	 * Section titles with the row position where each section starts
	 */
	private List<Pair<String, Integer>> sections = new ArrayList<Pair<String, Integer>>();

	/**
	 * Prepare rendering customisations here
	 */
	public AppsAdapter(final Context context, int layoutResId,
			AppLaunchListener launchListener) {
		super(context, layoutResId);

		this.layoutResId = layoutResId;
		this.inflater = LayoutInflater.from(context);
		this.launchListener = launchListener;
		initPaints(context);
		initIconCache();
	}

	/**
	 * Used to query provider for list of apps
	 */
	public void setProvider(AppsProvider provider) {
		this.provider = provider;
	}

	/**
	 * Setup paint for drawing text to a bitmap
	 */
	private void initPaints(final Context context) {
		final Resources res = context.getResources();
		// Label icons are square and sized to the row height, with text at half that size. For
		// example, a 96 px row gives 96x96 bitmaps with 48 px text.
		iconWidth = (int) res.getDimension(R.dimen.allapps_row_height);
		iconHeight = iconWidth;

		textPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		textPaint.setTextSize(iconWidth * 0.5f);
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);

		fontMetrics = textPaint.getFontMetrics();
	}

	/**
	 * Initialise the icon cache which stores previously rendered bitmaps. This
	 * function is intended to be called in the constructor of AppsAdapter.
	 */
	private void initIconCache() {
		// The budget is one eighth of the heap limit in KB, matching IconCache, which sizes
		// entries in KB. For example, a 64 MB heap gives 65536 KB and an 8192 KB cache.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int maxCacheSize = maxMemory / 8;
		iconCache = new IconCache(this, maxCacheSize);
	}

	/**
	 * Clear icon cache to free up memory for other components
	 */
	public void releaseCache() {
		if (iconCache != null) {
			if (iconCache.size() > 0) {
				iconCache.evictAll();
			}
			iconCache = null;
		}
	}

	/**
	 * Caches a bitmap mapped to the String key. This is only performed when no
	 * bitmap exists in the cache yet (for the associated key)
	 */
	private void cacheIcon(String key, Bitmap bitmap) {
		if (getCachedIcon(key) == null) {
			iconCache.put(key, bitmap);
		}
	}

	/**
	 * Retrieves the bitmap of the label icon from cache if possible.
	 * 
	 * @return Bitmap of label icon
	 */
	private Bitmap getCachedIcon(String key) {
		if (iconCache == null) {
			initIconCache();
		}
		return iconCache.get(key);
	}

	/**
	 * Creates a label icon.
	 * 
	 * @return Bitmap containing the label icon.
	 */
	private Bitmap renderLabelIcon(String text) {
		// creates a bitmap with icon dimensions and a surface to draw on
		final Bitmap labelIcon = Bitmap.createBitmap(iconWidth, iconHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(labelIcon);

		// Centres the text vertically by placing the baseline half the free space above the
		// bottom, raised by fontMetrics.bottom. For example, icon 96, textHeight 60 and bottom 12
		// give y = 96 - 18 - 12 = 66.
		final int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
		final int textWidth = (int) textPaint.measureText(text);
		final float y = iconHeight - (iconHeight - textHeight) / 2
				- fontMetrics.bottom;
		canvas.drawText(text, (iconWidth - textWidth) / 2.0f, y, textPaint);
		return labelIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are recycled, so the holder and listener are set only on inflation, while binding
		// happens on every call.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null, false);

			// Inflate the view into a helper object for quick access
			holder = new ViewHolder(this);
			holder.itemView = (AppsListItemView) convertView
					.findViewById(R.id.allapps_list_app_row);

			if (launchListener != null) {
				holder.itemView.setListener(launchListener);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		final AppRow row = getItem(position);
		holder.itemView.bindRowAtPosition(row, position);
		
		if(position == 0){
			holder.itemView.setContainerVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	// view type 1 marks a section header row
	@Override
	public boolean isSectionHeader(int viewType) {
		return viewType == 1;
	}

	/**
	 * Collects all section titles
	 */
	@Override
	public Object[] getSections() {
		String[] sectionArr = new String[sections.size()];
		int size = sections.size();
		for (int i = 0; i < size; i++) {
			sectionArr[i] = sections.get(i).first;
		}
		return sectionArr;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		try {
			return sections.get(sectionIndex).second;
		} catch (Exception e) {
			Log.d("TAGA", "sectionIndex not found in mSections");
			return 0;
		}
	}

	@Override
	public int getSectionForPosition(int position) {

		// Locate which section the position lies in using a simple linear
		// search
		final int size = sections.size();
		for (int i = 0; i < size; i++) {
			Pair<String, Integer> section = sections.get(i);
			// check if current element is last, if so, return that section
			if (i == size - 1) {
				return i;
			}
			// use next section to check if position is within current section
			Pair<String, Integer> nextSection = sections.get(i + 1);
			if (position >= section.second && position < nextSection.second) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Builds a list of sections (header rows) and corresponding row index
	 * 
	 * @param items
	 *            List of rows to build sections from
	 */
	public List<Pair<String, Integer>> buildSections(List<AppRow> items) {
		int size = items.size();

		List<Pair<String, Integer>> mSections = new ArrayList<Pair<String, Integer>>();
		// builds a list of sections with their position in the list
		for (int i = 0; i < size; i++) {
			AppRow row = items.get(i);
			if (row.type == 1) {
				mSections.add(new Pair<String, Integer>(row.title, i));
			}
		}
		return mSections;
	}

	/**
	 * Updates the adapter list with given items.
	 * 
	 * @param newItems
	 *            List of rows to replace/update list with
	 */
	void updateItems(final List<AppRow> newItems) {
		// since our list can be empty when the filter returns no matches
		if (newItems != null) {
			// do not notify since we can notify once stuff has finished
			// changing
			setNotifyOnChange(false);
			clear();
			// ArrayAdapter.addAll exists only from API 11.
			if (Build.VERSION.SDK_INT < 11) {
				for (AppRow row : newItems) {
					add(row);
				}
			} else {
				addAll(newItems);
			}
			sections = buildSections(newItems);
			setNotifyOnChange(true);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the custom filter that searches the provider's apps
	 */
	@Override
	public Filter getFilter() {
		// Created once and reused, so the filter's cached app list persists across searches.
		if (filter == null) {
			filter = new AppsFilter(this);
		}
		return filter;
	}

	/**
	 * Sorts the list of {@link SearchableAppInfo}, moves the "Featured Apps"
	 * entry to the front and separates the list into {@link AppRow} rows
	 * grouped by alphabet.
	 * 
	 * @param apps
	 *            List of {@link SearchableAppInfo} to group
	 * @return List of {@link AppRow} rows grouped by alphabet
	 */
	final List<AppRow> groupApps(List<SearchableAppInfo> apps) {
		final List<AppRow> rows = new ArrayList<AppRow>();
		if (apps != null) {
			// sort the list to guarantee correct sections
			Collections.sort(apps, comparator);
			
			SearchableAppInfo point = null ;
			for (SearchableAppInfo app : apps) {
				if(app.sortName.equals("Featured Apps")){
					point = app ;
					break ;
				}
			}
			if(point != null){
				apps.remove(point) ;
				apps.add(0, point) ;

			}
			
			// Starting at '#' means a leading '#' group adds no empty section before it. An empty
			// flush adds no rows anyway, since ceil(0/4) is 0.
			char prev = '#';
			int size = apps.size();
			List<SearchableAppInfo> sectionList = new ArrayList<SearchableAppInfo>();
			String currentLetter = "#";
			for (int i = 0; i < size; i++) {
				SearchableAppInfo currentApp = apps.get(i);
				currentApp.position = i ;
				String currentFirstLetter = Normalizer.normalize(currentApp.sortName.substring(0, 1),
						Normalizer.Form.NFD).substring(0, 1).toUpperCase();
				
				if(currentApp.sortName.equals("Featured Apps")){
					currentFirstLetter = "#" ;
				}else{
					if(!currentFirstLetter.matches("[A-Z]")){
						currentFirstLetter = "#" ;
					}
				}
				
				currentLetter = currentFirstLetter ;
				char current = currentFirstLetter.charAt(0);
				
				if (current != prev ) {
					// A finished group is flushed under the previous letter when the first letter
					// changes.
					rows.addAll(buildRowsForSection(String.valueOf(prev), sectionList));
					sectionList.clear();
					prev = current;
				}
				// Group apps together by section
				sectionList.add(currentApp);
				// make sure last section is added as well
				if (i == size - 1 && !sectionList.isEmpty()) {
					// The final group is flushed under its own letter.
					rows.addAll(buildRowsForSection(currentLetter, sectionList));
					sectionList.clear();
				}
			}
		}

		return rows;
	}

	/**
	 * Constructs a List of {@link AppRow} for the corresponding section
	 * (alphabet), four apps per row
	 * 
	 * @param section
	 *            Title of the section apps will be grouped to
	 * @param apps
	 *            List of apps going to be grouped under that section
	 * @return List of {@link AppRow} for a single alphabet section
	 */
	private List<AppRow> buildRowsForSection(String section,
			List<SearchableAppInfo> apps) {
		List<AppRow> rows = new ArrayList<AppRow>();
		// skip null lists
		if (apps != null) {
			int size = apps.size();

			// The number of rows is ceil(size / 4). For example, 9 apps give rows of 4, 4 and 1,
			// and unused slots in the last row's array are null.
			int sectionSize = (int) Math.ceil((double) size / 4);
			for (int i = 0; i < sectionSize; i++) {
				// the first row of a section is its header (type 1)
				final int type = i == 0 ? 1 : 0;
				final int start = i * 4;
				// make sure the end variable doesn't cross list boundaries
				int end = start + 4;
				if (end >= size) {
					end = size;
				}
				// copy this row's apps into a fixed-size array
				List<SearchableAppInfo> items = apps.subList(start, end);
				SearchableAppInfo[] sect = new SearchableAppInfo[4];

				Bitmap labelIcon = null;
				if (type == 1) {
					// Each section title's label bitmap is rendered once and then reused from the
					// cache.
					labelIcon = getCachedIcon(section);
					if (labelIcon == null) {
						labelIcon = renderLabelIcon(section);
						cacheIcon(section, labelIcon);
					}
				}
				// Non-header rows get a drawable with no bitmap.
				Drawable icon = new BitmapDrawable(labelIcon);
				rows.add(new AppRow(type, section, icon, items.toArray(sect)));
			}
		}

		return rows;
	}
}
