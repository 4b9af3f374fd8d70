/*
 * Theme parser that, after the base TextureCache parse, copies four widget padding integers into
 * static LauncherConfig fields, so every reader of those fields sees the values from the last
 * theme parsed.
 */
package com.melterio.launcher.ui.views;

import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureCache;

import org.xmlpull.v1.XmlPullParser;

public class PaddingParser extends TextureCache {

	public PaddingParser(ThemeBase context) {
		super(context);
	}

	@Override
	public void parse(ThemeBase context, XmlPullParser parser) {
		super.parse(context, parser);
		
		// These reads come after super.parse, so they see whatever it read from this parser.
		LauncherConfig.widgetPaddingTop = getIntValue("xwidget_padding_top");
		LauncherConfig.widgetPaddingRight = getIntValue("xwidget_padding_right");
		LauncherConfig.widgetPaddingBottom = getIntValue("xwidget_padding_bottom");
		LauncherConfig.widgetPaddingLeft = getIntValue("xwidget_padding_left");
	}
	
}
