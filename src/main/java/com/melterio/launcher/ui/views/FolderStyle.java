/*
 * Reads folder padding and margin values from a theme's XML and copies them into static
 * LauncherConfig fields, where other launcher code reads them without holding this object.
 */
package com.melterio.launcher.ui.views;

import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureCache;
import com.melterio.launcher.ui.LauncherConfig;

import org.xmlpull.v1.XmlPullParser;

public class FolderStyle extends TextureCache {

	@Override
	public void parse(ThemeBase themeBase, XmlPullParser xml) {
		super.parse(themeBase, xml);
		// These lookups run after super.parse has processed xml. Each assignment overwrites a
		// shared static field on every parse.
		LauncherConfig.folderPaddingTop = getIntValue("folder_padding_top");
		LauncherConfig.folderContentPaddingTop = getIntValue("folder_content_padding_top");
		LauncherConfig.folderPaddingBottom = getIntValue("folder_padding_bottom");
		LauncherConfig.folderPaddingLeft = getIntValue("folder_padding_left");
		LauncherConfig.folderPaddingRight = getIntValue("folder_padding_right");
		LauncherConfig.folderMarginTopContent = getIntValue("folder_margin_top_content");
		LauncherConfig.folderIndicatorMarginTop = getIntValue("folder_indicator_margin_top");
	}

	public FolderStyle(ThemeBase themeBase) {
		super(themeBase);
	}

}
