/*
 * Holds the theme's page indicator, text and trash-area settings and textures. parse copies the
 * numeric entries into static LauncherConfig fields. When changed is false, updateTextures
 * rescales the named indicator and trash textures: the scroll background at factor 4 and the rest
 * at 1. Each load method passes its previous texture back into TextureHelper and keeps the
 * returned one in a field until release clears them all. The mask and style loaders fall back to a
 * generated 1 x 1 texture when the helper returns null.
 */
package com.melterio.launcher.ui.views;

import android.graphics.Bitmap;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureResources;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.util.TextureHelper;

import org.xmlpull.v1.XmlPullParser;

public class IndicatorStyle extends TextureResources {
    @Override
    public void parse(ThemeBase themeBase, XmlPullParser xml) {
        super.parse(themeBase, xml);
        // Key names are used as they stand; iconSize, for instance, is filled from
        // "from_indicator_to_page".
        LauncherConfig.indicatorToDock = getIntValue("from_indicator_to_dock");
        LauncherConfig.iconSize = getIntValue("from_indicator_to_page");
        LauncherConfig.indicatorHeight = getIntValue("indicator_height");
        LauncherConfig.pageIndicatorMove = getIntValue("page_indicator_move");
        LauncherConfig.textSize = getIntValue("default_text_size");
        LauncherConfig.textLineHeight = getIntValue("text_line_height");
        LauncherConfig.textY = getIntValue("text_y");
        LauncherConfig.trashIconWidth = getIntValue("trash_ic_width");
        LauncherConfig.trashIconHeight = getIntValue("trash_ic_height");
        LauncherConfig.trashAreaHeight = getIntValue("trash_area_height");
        LauncherConfig.trashPageFogHeight = getIntValue("trash_page_fog_height");
    }

    @Override
    public void updateTextures(XContext xContext, boolean changed) {
        super.updateTextures(xContext, changed);
        if (!changed) {
            TextureHelper.scaleTexture(this, xContext, null, "screen_scroll_bg", 4.0f, 4.0f);
            TextureHelper.scaleTexture(this, xContext, null, "indicator_dot_hightlight", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "indicator_dot_dark", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "indicator_dot_mask", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "indicator_dot_style", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "trash_ic_normal", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "trash_ic_open", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "trash_area_bg", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "trash_area_dark_bg", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "trash_page_fog", 1.0f, 1.0f);
            TextureHelper.scaleTexture(this, xContext, null, "trash_ic_anim", 1.0f, 1.0f);
        }
    }

    /**
     * Creates a style with no ThemeBase behind it.
     */
    public IndicatorStyle() {
        super(null);
        clearMaps();
    }

    public IndicatorStyle(ThemeBase themeBase) {
        super(themeBase);
        clearMaps();
    }

    public void clearMaps() {}

	private Texture indicatorHighlight = null;
	public Texture init(XContext xContext) {
		indicatorHighlight = TextureHelper.loadOrCreateTexture(this, xContext, indicatorHighlight, "indicator_dot_hightlight", 0, 0);
        return indicatorHighlight;
    }
	private Texture indicatorDark = null;
	public Texture loadIndicatorDark(XContext xContext) {
        indicatorDark = TextureHelper.loadOrCreateTexture(this, xContext, indicatorDark, "indicator_dot_dark", 0, 0);
        return indicatorDark;
    }
	private Texture indicatorMask = null;
	public Texture loadIndicatorMask(XContext xContext) {
        indicatorMask = TextureHelper.loadOrCreateTexture(this, xContext, indicatorMask, "indicator_dot_mask", 0, 0);
        if (indicatorMask == null) {
        	// Fallback when no mask texture is available: a single opaque black pixel, registered
        	// under the same name.
        	Bitmap bitmap = Bitmap.createBitmap(new int[]{android.graphics.Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888);
        	indicatorMask = xContext.getSceneLoader().createTexture(bitmap, "indicator_dot_mask", true);
        	bitmap.recycle();
        }
        return indicatorMask;
    }

	private Texture indicatorStyle = null;
	public Texture loadIndicatorStyle(XContext xContext) {
        indicatorStyle = TextureHelper.loadOrCreateTexture(this, xContext, indicatorStyle, "indicator_dot_style", 0, 0);
        if (indicatorStyle == null) {
        	// Fallback for a missing style texture. A new ARGB_8888 bitmap starts fully
        	// transparent, so this gives a clear 1 x 1 texture.
        	Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        	indicatorStyle = xContext.getSceneLoader().createTexture(bitmap, "indicator_dot_style", true);
        	bitmap.recycle();
        }
        return indicatorStyle;
    }

    @Override
	public void release() {
    	indicatorHighlight = null;
    	indicatorDark = null;
    	indicatorMask = null;
    	indicatorStyle = null;
    	screenScrollBg = null;
    	unusedTexture = null;
    	trashAnim = null;
    	trashAreaBg = null;
    	trashAreaDarkBg = null;
    	trashPageFog = null;
	}

	/**
	 * Gives the usable label width, which is the cell width minus icon_text_padding on both sides.
	 * For example, cellWidth 120 with padding 8 gives 104. cellWidth is set by IconStyle.parse, so
	 * that must have run first.
	 */
	public int getTextWidth() {
        int margin = getInt("icon_text_padding", 0);
		return LauncherConfig.cellWidth - margin * 2;
    }

	private Texture screenScrollBg = null;
    /**
     * Passes both the requested size and four times that size to the helper. For example, 720 x
     * 100 also sends 2880 x 400, which matches the factor 4 used for screen_scroll_bg in
     * updateTextures.
     */
    public Texture loadScrollBackground(XContext xContext, int width, int height) {
    	screenScrollBg = TextureHelper.loadScaledTexture(this, xContext, screenScrollBg, "screen_scroll_bg", width, height, width * 4, height * 4);
    	return screenScrollBg;
    }
    
	private Texture unusedTexture = null;

	private Texture trashAnim = null;
	public Texture loadTrashAnim(XContext xContext) {
    	trashAnim = TextureHelper.loadOrCreateTexture(this, xContext, trashAnim, "trash_ic_anim", 0, 0);
    	return trashAnim;
    }

	private Texture trashAreaBg = null;
	public Texture loadTrashAreaBg(XContext xContext) {
    	trashAreaBg = TextureHelper.loadOrCreateTexture(this, xContext, trashAreaBg, "trash_area_bg", 0, 0);
    	return trashAreaBg;
    }

	private Texture trashAreaDarkBg = null;
	public Texture loadTrashAreaDarkBg(XContext xContext) {
    	trashAreaDarkBg = TextureHelper.loadOrCreateTexture(this, xContext, trashAreaDarkBg, "trash_area_dark_bg", 0, 0);
    	return trashAreaDarkBg;
    }

	private Texture trashPageFog = null;
	public Texture loadTrashPageFog(XContext xContext) {
        // The width comes from screenWidth in the data package's LauncherConfig, not the ui one.
        // The height comes from trashPageFogHeight, which is set in parse.
        trashPageFog = TextureHelper.loadOrCreateTexture(this, xContext, trashPageFog, "trash_page_fog", (int)com.melterio.launcher.data.LauncherConfig.screenWidth, (int)LauncherConfig.trashPageFogHeight);
        return trashPageFog;
    }
}
