package com.melterio.launcher.themecenter;

/**
 * One list entry parsed from a "theme-list" element. packageName builds the store link on click.
 */
class ThemeItem {
	public String thumbnailUrl;
	public String packageName;
	public String name;
	public ItemType type;
	public int installCount;
}
