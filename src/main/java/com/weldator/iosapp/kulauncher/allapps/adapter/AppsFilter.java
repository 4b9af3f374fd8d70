package com.weldator.iosapp.kulauncher.allapps.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import com.weldator.iosapp.kulauncher.allapps.model.AppRow;
import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;
import com.melterio.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads apps from the provider once, keeps those whose searchName matches the keyword in order,
 * and groups them into rows.
 */
class AppsFilter extends Filter {
	
	AppsFilter(AppsAdapter adapter) {
		this.adapter = adapter;
	}
	
	final AppsAdapter adapter ;
	/**
	 * Used to cache and retrieve apps to filter rows from
	 */
	private List<SearchableAppInfo> cachedApps = new ArrayList<SearchableAppInfo>();

	/**
	 * Filters the list of apps based on the given constraint (keyword) and
	 * returns the list of {@link AppRow} that match the search term.
	 */
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// load the apps from the provider once
		if (adapter.provider != null) {
			synchronized (adapter.lock) {
				if (cachedApps.isEmpty()) {
					cachedApps.addAll(adapter.provider.getApps());
				}
			}
		}
		// lowercase the search term and remove all whitespace
		String keyword = constraint.toString().toLowerCase()
				.replaceAll("[\\s]*", "");
		FilterResults results = new FilterResults();
		List<AppRow> rows = new ArrayList<AppRow>();
		List<SearchableAppInfo> filtered = new ArrayList<SearchableAppInfo>();

		if (!TextUtils.isEmpty(keyword)) {

			synchronized (adapter.lock) {
				for (SearchableAppInfo item : cachedApps) {
					if (matches(item, keyword)) {
						filtered.add(item);
					}
				}
				rows = adapter.groupApps(filtered);
			}
		} else {
			// An empty keyword shows every app and clears the highlight indexes left by an earlier
			// search.
			synchronized (adapter.lock) {
				// cleanup to prepare for a new search
				for (SearchableAppInfo item : cachedApps) {
					item.clearMatches();
				}
				rows = adapter.groupApps(cachedApps);
			}
		}
		results.count = rows.size();
		results.values = rows;

		return results;
	}

	/**
	 * Runs on the UI thread. Null results leave the current rows unchanged.
	 */
	@Override
	protected void publishResults(CharSequence arg0, FilterResults results) {
		// check that we have something to update the adapters list with
		if (results != null && results.values != null) {
			List<AppRow> apps = (List<AppRow>) results.values;
			adapter.updateItems(apps);
		}
	}

	/**
	 * Finds matches for the search term from the front and records the
	 * matching character indexes on the item
	 * 
	 * @param item
	 *            The app whose search name is matched
	 * @param keyword
	 *            The search term
	 * @return True if the whole keyword sequentially matches the name
	 */
	private boolean matches(SearchableAppInfo item, String keyword) {
		final char[] name = item.searchName.toLowerCase().toCharArray();
		final int length = keyword.length();
		int prevPosition = 0 ;
		int matched = 0;
		final List<Integer> matchIndexes = new ArrayList<Integer>();
		for (int i = 0; i < name.length; i++) {
				final int position = findCharIndex(prevPosition, keyword, name[i]);
				if(position >= 0){
					matchIndexes.add(i) ;
					if(position >= length -1){
						matched = 1 ;
						// Stopping at the last keyword index keeps findCharIndex from being called
						// with a start past the end of the keyword, where charAt(0) would throw.
						break ;
					}else{
						prevPosition = position + 1 ;
					}
					
				}
		}
		item.matchIndexes = matchIndexes;
		// return true when all letters in the keyword are covered
		return matched == 1;
	}

	/**
	 * Matches a name character against the keyword starting at the given
	 * position. A Chinese character also matches through its pinyin.
	 * 
	 * @param start
	 *            Position in the keyword to match from
	 * @param str
	 *            The keyword
	 * @param dest
	 *            The name character being matched
	 * @return Index of the last matched keyword character, or -1 if none
	 *         matched
	 */
	
	private int findCharIndex(int start , String str, char dest){
		int index = -1 ;
		str = str.substring(start) ;
		char src = str.charAt(0) ;
		String single = String.valueOf(dest) ;
		if (str.startsWith(single)) {
			return start;
		} else {

			final boolean destChinese = isChineseChar(dest);
			final boolean srcChinese = isChineseChar(src);
			// determine if we have a Chinese character to compare against
			if (destChinese && !srcChinese) {
				// A Chinese name character is matched through its pinyin against the keyword,
				// letter by letter. The last agreeing keyword index is returned, so one character
				// can cover several keyword letters.
				String pinyin = PinyinUtils.toPinyin(single);

				int len = pinyin.length();
				int strLen = str.length();

				for (int i = 0 ; i < len && i < strLen && pinyin.charAt(i) == str.charAt(i) ; i++) {
					index = start + i ;
				}
			}
		}

		return index;
	}
	
	private boolean isChineseChar(char src) {
		return src >= 19968 && src <= 40955;
	}
}
