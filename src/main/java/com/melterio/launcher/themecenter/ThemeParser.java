/*
 * Parses a theme-list JSON response into a ThemePage and returns null on any JSON error, which the
 * caller reports as an unparsable response.
 */
package com.melterio.launcher.themecenter;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ThemeParser {

	public static ThemePage parse(String json) {
		ThemePage page = null;

		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("theme-list");

			page = new ThemePage();

			for (int i = 0; i < array.length(); i++) {
				ThemeItem item = new ThemeItem();

				JSONObject itemObj = array.getJSONObject(i);

				// A missing item_type defaults to 0, a known type; unmatched values map to the -1
				// constant and the entry is skipped.
				item.type = ItemType.fromValue(itemObj.optInt("item_type", 0));

				if (item.type == ItemType.unkonw)
					continue;

				// A missing required field throws JSONException, which discards the whole page,
				// not just this entry.
				item.thumbnailUrl = itemObj.getString("thumbnail_url");
				item.packageName = itemObj.getString("package_name");
				item.name = itemObj.getString("name");
				item.installCount = itemObj.getInt("count");
				page.items.add(item);

			}

			if (obj.has("end_page")) {
				page.endPage = obj.getBoolean("end_page");
			}
			else {
				page.endPage = false;
			}
			// Counts every array entry, skipped or not, so paging offsets follow the server's
			// list.
			page.count = array.length();
		}
		catch (JSONException e) {
			Log.d("ThemeCenter", e.toString());
			page = null;
		}

		return page;
	}
}
