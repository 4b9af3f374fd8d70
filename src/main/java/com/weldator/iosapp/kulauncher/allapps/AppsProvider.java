/*
 * Supplies the apps the drawer lists. AppsFilter calls getApps to fill its cache.
 */
package com.weldator.iosapp.kulauncher.allapps;

import com.weldator.iosapp.kulauncher.allapps.model.SearchableAppInfo;

import java.util.List;

public interface AppsProvider {
	List<SearchableAppInfo> getApps();
}
