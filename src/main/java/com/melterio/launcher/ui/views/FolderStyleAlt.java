/*
 * A theme resource section whose parsing and construction pass straight through to ThemeResources,
 * adding nothing of its own.
 */
package com.melterio.launcher.ui.views;

import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.ThemeResources;

import org.xmlpull.v1.XmlPullParser;

public class FolderStyleAlt extends ThemeResources {

	@Override
	public void parse(ThemeBase themeBase, XmlPullParser xml) {
		super.parse(themeBase, xml);
	}

	public FolderStyleAlt(ThemeBase themeBase) {
		super(themeBase);
	}

}
