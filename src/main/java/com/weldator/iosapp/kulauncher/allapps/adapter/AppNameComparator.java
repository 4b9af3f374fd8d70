/*
 * Orders SearchableAppInfo entries by sortName using a Collator, so names compare by locale rules
 * rather than by raw char codes. AppsAdapter sorts apps with it before grouping them into letter
 * sections. Because it is a raw Comparator, arguments of any other type throw ClassCastException.
 */
package com.weldator.iosapp.kulauncher.allapps.adapter;

import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;

import java.text.Collator;
import java.util.Comparator;

class AppNameComparator implements Comparator {
	
	AppNameComparator(AppsAdapter adapter){
		this.adapter = adapter ;
		// The collator uses the default locale at the moment the comparator is built.
		collator = Collator.getInstance() ;
	}
	
	final AppsAdapter adapter ;
	private final Collator collator;
	@Override
	public int compare(Object object1, Object object2) {
		final SearchableAppInfo app1 = (SearchableAppInfo) object1;
		final SearchableAppInfo app2 = (SearchableAppInfo) object2;

		return compareApps(app1, app2);
	}
	
	public int compareApps(SearchableAppInfo app1, SearchableAppInfo app2) {
		return collator.compare(app1.sortName, app2.sortName);
	}
}
