/*
 * Supplies paged-view layout metrics and the page and title-bar textures from the theme. parse
 * stores paddings, gaps and title-bar sizes in static LauncherConfig fields. The title cover
 * loaders later read those fields, so parse must come before them. Each loader passes its previous
 * texture to TextureHelper and keeps the result in a field. updateTextures refreshes the
 * background and two title textures when changed is false, and release drops every reference.
 */
package com.melterio.launcher.ui.views;

import com.mitara.launcher.widget.PagedView;
import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureResources;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.render.Texture;
import com.melterio.util.TextureHelper;

import org.xmlpull.v1.XmlPullParser;

public class PagedViewStyle extends TextureResources {
    private Texture pageBackground = null;

    @Override
    public void release(){
    	pageBackground = null;
    	pageTitleBackground = null;
    	pageTitleRedCoverUnused = null;
    	pageTitleLightCoverUnused = null;
    	pageTitleSettingsUnused = null;
    	pageTitleRedCover = null;
    	pageTitleLightCover = null;
    	pageTitleSettingsButton = null;
    }

    @Override
    public void parse(ThemeBase themeBase, XmlPullParser xml) {
        super.parse(themeBase, xml);
        // The "_grobal" spelling is part of the key strings looked up in the theme.
        LauncherConfig.pagedViewPaddingLeft = getIntValue("pagedview_padding_left_grobal");
        LauncherConfig.pagedViewPaddingRight = getIntValue("pagedview_padding_right_grobal");
        LauncherConfig.pagedViewPaddingTop = getIntValue("pagedview_padding_top_grobal");
        LauncherConfig.pagedViewPaddingBottom = getIntValue("pagedview_padding_bottom_grobal");
        LauncherConfig.pagedViewGapHeight = getIntValue("pagedview_gap_height_grobal");
        LauncherConfig.pagedViewGapWidth = getIntValue("pagedview_gap_width_grobal");
        LauncherConfig.titleBarWidth = getIntValue("pagedview_titlebar_width_grobal");
        LauncherConfig.titleBarHeight = getIntValue("pagedview_titlebar_height_grobal");
        LauncherConfig.titleBarPadding = getIntValue("pagedview_titlebar_padding_grobal");
        LauncherConfig.titleBarEyeHeight = getIntValue("pagedview_titlebar_eye_height_grobal");
        LauncherConfig.titleBarEyeWidth = getIntValue("pagedview_titlebar_eye_width_grobal");

        LauncherConfig.pagePaddingLeft = getIntValue("page_padding_left");
        LauncherConfig.pagePaddingRight = getIntValue("page_padding_right");
        LauncherConfig.pagePaddingTop = getIntValue("page_padding_top");
        LauncherConfig.pagePaddingBottom = getIntValue("page_padding_bottom");
        LauncherConfig.cellsGapWidth = getIntValue("cells_gap_width");
        LauncherConfig.cellsGapHeight = getIntValue("cells_gap_height");

        LauncherConfig.titleSettingsHeight = getIntValue("pagebar_title_settings_height");
        LauncherConfig.titleSettingsWidth = getIntValue("pagebar_title_settings_width");
    }

    @Override
    public void updateTextures(XContext xContext, boolean changed) {
        super.updateTextures(xContext, changed);
        if (!changed) {
        	// The page background is rescaled by 4 in each direction, while the title background
        	// and the settings button are only refreshed.
        	TextureHelper.scaleTexture(this, xContext, pageBackground, "page_background", 4.0f, 4.0f);
        	TextureHelper.refreshTexture(this, xContext, pageTitleBackground, "pagetitle_background");
            TextureHelper.refreshTexture(this, xContext, pageTitleSettingsButton, "pagetitle_settings_button");
        }
    }

    /**
     * Creates a style with no ThemeBase behind it.
     */
    public PagedViewStyle(){
    	super(null);
    	clearMaps();
    }

    public PagedViewStyle(ThemeBase themeBase) {
    	super(themeBase);
    	clearMaps();
    }

    /**
     * Requests the page background with two size pairs, half and double the page size. A 720 x
     * 1200 page gives 360 x 600 and 1440 x 2400.
     */
    public Texture loadPageBackground(XContext xContext, PagedView view) {
    	pageBackground = TextureHelper.loadScaledTexture(this, xContext, pageBackground, "page_background",
    			(int)(view.getPageWidth() * 0.5f), (int)(view.getPageHeight() * 0.5f),
    			(int)(view.getPageWidth() * 2.0f),(int)(view.getPageHeight() * 2.0f));
        return pageBackground;
    }

    public void clearMaps() {
    }

	private Texture pageTitleBackground = null;
    public Texture loadPageTitleBackground(XContext xContext, PagedView view) {
    	pageTitleBackground = TextureHelper.loadOrCreateTexture(this, xContext, pageTitleBackground, "pagetitle_background", 0, 0);
        return pageTitleBackground;
    }
    
	private Texture pageTitleRedCoverUnused = null;

	private Texture pageTitleLightCoverUnused = null;

	private Texture pageTitleSettingsUnused = null;

	private Texture pageTitleRedCover = null;
	/**
	 * Sized at half the title bar: titleBarWidth 600 and titleBarHeight 80 give 300 x 40. parse
	 * must therefore have set those fields first.
	 */
	public Texture loadPageTitleRedCover(XContext xContext, PagedView view) {
        pageTitleRedCover = TextureHelper.loadOrCreateTexture(this, xContext, pageTitleRedCover, "pagetitle_red_cover", (int)(LauncherConfig.titleBarWidth * 0.5f), (int)(LauncherConfig.titleBarHeight * 0.5f));
        return pageTitleRedCover;
    }
	private Texture pageTitleLightCover = null;
	public Texture loadPageTitleLightCover(XContext xContext, PagedView view) {
		pageTitleLightCover = TextureHelper.loadOrCreateTexture(this, xContext, pageTitleLightCover, "pagetitle_light_cover", (int)(LauncherConfig.titleBarWidth * 0.5f), (int)(LauncherConfig.titleBarHeight * 0.5f));
        return pageTitleLightCover;
    }

	private Texture pageTitleSettingsButton = null;
	public Texture loadPageTitleSettingsButton(XContext xContext, PagedView view) {
        pageTitleSettingsButton = TextureHelper.loadOrCreateTexture(this, xContext, pageTitleSettingsButton, "pagetitle_settings_button", 0, 0);
        return pageTitleSettingsButton;
    }

}
