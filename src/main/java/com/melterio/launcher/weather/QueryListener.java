/*
 * Callback that receives the city list a lookup produced.
 */
package com.melterio.launcher.weather;

import java.util.List;

public interface QueryListener {
	void onQueryResult(List<CityInfo> list);
}
