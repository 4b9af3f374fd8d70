/*
 * One parsed response: the items that were kept, the raw entry count used to advance offset, and
 * whether this is the last page.
 */
package com.melterio.launcher.themecenter;

import java.util.LinkedList;
import java.util.List;

public class ThemePage {
	public boolean endPage;
	public List<ThemeItem> items;
	public int count;
	public ThemePage(){
		items =  new LinkedList<ThemeItem>();
	}
}
