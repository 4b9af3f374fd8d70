package com.weldator.iosapp.kulauncher.allapps.model;

import android.graphics.drawable.Drawable;

import com.melterio.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An app as the drawer lists and searches it: the name matched against the keyword, the name it is
 * sorted and sectioned by (pinyin for Chinese names), and the character indexes the last search
 * matched.
 */
public class SearchableAppInfo extends AppInfo {
	public Drawable drawable;
	public String sortName;
	public String searchName;
	public int position;
	public List<Integer> matchIndexes = new ArrayList<Integer>();

	public SearchableAppInfo(String name) {
		searchName = name == null ? "" : name;
		sortName = PinyinUtils.toPinyin(searchName).trim();
		if (sortName.length() == 0) {
			sortName = "#";
		}
	}

	public void clearMatches() {
		matchIndexes = new ArrayList<Integer>();
	}
}
