/*
 * Theme section for the settings dock. When updateTextures is called with changed false, it
 * rescales the dock background and each dock button texture at scale 1, then asks the listener, if
 * one is set, to refresh.
 */
package com.melterio.launcher.ui.views;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureCache;
import com.melterio.util.TextureHelper;

import org.xmlpull.v1.XmlPullParser;

public class SettingsDockStyle extends TextureCache {

	@Override
	public void parse(ThemeBase themeBase, XmlPullParser xml) {
		super.parse(themeBase, xml);
	}

	@Override
	public void updateTextures(XContext xContext, boolean changed) {
		// All work happens only when changed is false, and this override does not call the base
		// updateTextures.
		if (!changed){
			TextureHelper.scaleTexture(this, xContext, null, "menudoc_background", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_add_normal", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_screen_edit_normal", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_wallpaper", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_share_normal", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_desktop_settings_normal", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_system_settings_normal", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_update_normal", 1.0f, 1.0f);
			TextureHelper.scaleTexture(this, xContext, null, "setting_dock_suggest_normal", 1.0f, 1.0f);
			// The listener is notified after every texture has been rescaled, so a refresh sees
			// the full updated set.
			if (listener != null) listener.refresh();
		}
	}

	public SettingsDockStyle(ThemeBase themeBase) {
		super(themeBase);
	}
}
