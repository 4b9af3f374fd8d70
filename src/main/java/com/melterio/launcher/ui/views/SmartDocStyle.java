/*
 * Holds the smart dock's theme settings, its background, trash and settings textures, and the
 * placement of the dock background. parse resets the cached dock height and stores dock and trash
 * metrics in static LauncherConfig fields. createTexture loads the background and records its size
 * so that updateTextures can later resize to that same size. getBackgroundY combines the dock
 * height with cell and icon sizes that IconStyle.parse writes to LauncherConfig.
 */
package com.melterio.launcher.ui.views;

import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureResources;
import com.melterio.k.value.Number3DValue;
import com.melterio.k.value.RotateValue;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.util.TextureHelper;

import org.xmlpull.v1.XmlPullParser;

public class SmartDocStyle extends TextureResources {
	/**
	 * Size from the last createTexture call, reused by updateTextures. Both are 0 until that call.
	 */
	private int texWidth;
	private int texHeight;
	
	// sentinel meaning the dock height has not been read yet
	float cachedDockHeight = -2.1474836E09F;

	/**
	 * Reads dock_height once and caches it, with the sentinel marking the cache as empty. parse
	 * resets the sentinel, so the value is re-read for a new theme.
	 */
	public float getDockHeight() {
	    if (cachedDockHeight!=-2.1474836E09F){
            return cachedDockHeight;
        }
        cachedDockHeight = getIntValue("dock_height");
		return cachedDockHeight;
	}

	public SmartDocStyle() {
		super(null);
		clearMaps();
	}

	public SmartDocStyle(ThemeBase themeBase) {
		super(themeBase);
		clearMaps();
	}
	
	@Override
	public void parse(com.melterio.icon.ThemeBase themeBase, XmlPullParser xml) {
		super.parse(themeBase, xml);
		cachedDockHeight = -2.1474836E09F;
        LauncherConfig.dockCellPaddingTop = getIntValue("dock_cell_padding_top");
		LauncherConfig.dockHeight = getIntValue("dock_height");
		LauncherConfig.trashComplexWidth = getIntValue("trash_complex_width_l");
		LauncherConfig.trashComplexHeight = getIntValue("trash_complex_height_l");
		LauncherConfig.trashComplexArea = getIntValue("trash_complex_area_l");
		LauncherConfig.trashDistanceSimple = getIntValue("trash_distance_simple");
		LauncherConfig.trashDistanceComplex = getIntValue("trash_distance_complex");
		// Integer division halves the distance, so an app_icon_trash_dis of 45 becomes 22.
		LauncherConfig.halfAppIconTrashDistance = (getIntValue("app_icon_trash_dis") / 2);

		LauncherConfig.dockComplexCenterY = getIntValue("dock_complex_center_y");
	}

	@Override
	public void updateTextures(XContext xContext, boolean changed) {
		// show_text is read on every call, whatever changed is, with true as the default.
		showText = getBoolean("show_text", true);
		if (!changed){
			// Resizes the background to the width and height last passed to createTexture.
			smartDocBackground = TextureHelper.resizeTexture(this, xContext, smartDocBackground, "smartdoc_background", 1.0f, 1.0f, texWidth, texHeight);
			smartDocTrash = TextureHelper.refreshTexture(this, xContext, smartDocTrash, "smartdoc_trash");
			smartDocSettings = TextureHelper.refreshTexture(this, xContext, smartDocSettings, "smartdoc_settings");
			if (listener != null) listener.refresh();
		}
	}

	Texture smartDocSettings;
	public Texture init(XContext xContext) {
		smartDocSettings = TextureHelper.loadOrCreateTexture(this, xContext, smartDocSettings, "smartdoc_settings", 0, 0);
		return smartDocSettings;
	}
		
	public Texture smartDocBackground = null;
	@Override
	public Texture createTexture(XContext xContext, int width, int height) {
		smartDocBackground = TextureHelper.loadOrCreateTexture(this, xContext, smartDocBackground, "smartdoc_background", width, height);
		texWidth = width;
		texHeight = height;
		return smartDocBackground;
	}

    public Texture getSmartDocBackground() {
        return smartDocBackground;
    }

    @Override
    public com.melterio.graphics.Vector4 getTranslation() {
        // Returns the background_position layout vector, or (0, 0.1, 0) when the theme omits it.
        Number3DValue position = (Number3DValue) getLayout("background_position");
        if (position != null) {
            return position.getVector();
        }
        return new com.melterio.graphics.Vector4(0,0.1f,0);
    }
    
    @Override
    public com.melterio.graphics.Vector4 getRotation() {
        // Returns background_rotate as radians, or a zero rotation when the theme omits it.
        RotateValue rotate = (RotateValue) getLayout("background_rotate");
        if (rotate != null) {
        	return rotate.getRadians();
        }
        return new com.melterio.graphics.Vector4(0,0,0);
    }
    
    public float getXPadding() {
    	return getIntValue("background_xpading");
    }

    Texture smartDocTrash = null;

	boolean showText = true;
    public boolean isShowText() {
		return showText;
	}
    
    @Override
	public void release() {
    	smartDocBackground = null;
    	smartDocSettings = null;
    	smartDocTrash = null;
    }

	/**
	 * Vertical position of the icon within the dock. Example: dock 200, cell 120, padding 10, icon
	 * 96 gives 70 + 12 = 82, minus iconOffsetY when text is shown.
	 */
	public float getBackgroundY() {
		// (cellHeight - iconSizeWithShadow) / 2 uses integer division, so an odd gap such as 25
		// gives 12.
		float res = getDockHeight() - LauncherConfig.cellHeight - LauncherConfig.dockCellPaddingTop;
		if (isShowText()) {
            res = getDockHeight() - LauncherConfig.cellHeight - LauncherConfig.dockCellPaddingTop
                    + (LauncherConfig.cellHeight - LauncherConfig.iconSizeWithShadow) / 2 - LauncherConfig.iconOffsetY;
        } else {
            res = getDockHeight() - LauncherConfig.cellHeight - LauncherConfig.dockCellPaddingTop
                    + (LauncherConfig.cellHeight - LauncherConfig.iconSizeWithShadow) / 2;
        }
		return res;
	}

    public void clearMaps() {

    }
}
