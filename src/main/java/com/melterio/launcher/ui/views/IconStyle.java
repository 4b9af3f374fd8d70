/*
 * Turns launcher items into icon textures and render materials according to the active theme.
 * parse copies cell and icon metrics into static LauncherConfig fields and reads the icon backing,
 * the cover and the app filter. updateTextures then re-renders every app and shortcut in
 * LauncherModel.itemMap to a square of iconSizeWithShadow pixels, uploads each one as scene
 * texture "t_icon" plus its texture index, and stores a compressed copy on the item. buildMaterial
 * and buildIconMaterial look those textures up by name; when one is gone, they re-upload it from
 * the item's stored bytes through reloadIconTexture. Folder and widget items share the theme
 * textures folder_icon and widget_icon.
 */
package com.melterio.launcher.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.mitara.launcher.LauncherUtils;
import com.mitara.launcher.widget.LauncherCell;
import com.melterio.callback.XContext;
import com.melterio.graphics.Vector4;
import com.melterio.icon.ThemeBase;
import com.melterio.k.resource.TextureCache;
import com.melterio.k.value.ImageMapValue;
import com.melterio.k.value.Number3DValue;
import com.melterio.k.value.StringValue;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutItem;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.ui.LauncherConfig;
import com.melterio.recommend.AdManager;
import com.melterio.render.Material;
import com.melterio.render.RenderPlaceholder;
import com.melterio.render.Texture;
import com.melterio.util.CacheFileUtil;
import com.melterio.util.DrawableBitmaps;
import com.melterio.util.MaterialHelper;
import com.melterio.util.TextureHelper;
import com.melterio.view.Rectangle;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class IconStyle extends TextureCache{
	public RenderPlaceholder renderObject = null;
	/**
	 * Set by parse from the "appfilter" resource and passed to IconFactory by every icon build and
	 * decoration. It is null until parse runs.
	 */
	public ImageMapValue appFilter = null;

	/**
	 * Set by parse from the theme's icon_back and icon_cover drawables; null before then.
	 */
	public Drawable iconBack = null;
	public Drawable iconCover = null;
	/**
	 * Creates a style with no ThemeBase behind it.
	 */
	public IconStyle(){
		super(null);
		clearMaps();
	}

	public IconStyle(ThemeBase themeBase) {
		super(themeBase);
		clearMaps();
	}
	
	/**
	 * Drops the three cached texture references only. appFilter, the drawables and any textures
	 * held by the scene loader are left as they are.
	 */
	@Override
	public void release(){
    	cachedTextureA = null;
    	cachedTextureB = null;
    	cachedTextureC = null;
	}

    public void clearMaps() {
    }

    @Override
	public void parse(ThemeBase themeBase, XmlPullParser xml) {
		super.parse(themeBase, xml);
		// super.parse has run by this point. These static fields are read later by
		// SmartDocStyle.getBackgroundY and IndicatorStyle.getTextWidth, so the icon style must be
		// parsed before those are used.
		LauncherConfig.cellHeight = getIntValue("cell_height");
		LauncherConfig.cellWidth = getIntValue("cell_width");
		LauncherConfig.iconSelectScale = getFloat("icon_brick_select_scale");
		LauncherConfig.iconSizeNoBg = getIntValue("icon_size_no_bg");
		// The "icon_size_with_shadow" value is stored in iconSizeWithShadow, and the rest of this class
		// uses iconSizeWithShadow as the square icon size in pixels.
		LauncherConfig.iconSizeWithShadow = getIntValue("icon_size_with_shadow");
		// Unlike the getIntValue lookups above, these calls pass an explicit default for a theme
		// that lacks the key, for example a 4 x 4 cell grid and 12 pixels of drawable padding.
		LauncherConfig.iconOffsetY = getInt("icon_view_off_set_y", 0);
		LauncherConfig.iconCellRowCount = getInt("icon_cell_row_count", 4);
		LauncherConfig.iconCellColumnCount = getInt("icon_cell_column_count", 4);
		LauncherConfig.iconDrawablePadding = getInt("icon_drawable_padding", 12);
		LauncherConfig.messageBackWidth = getInt("message_back_w", 25);
		LauncherConfig.messageBackHeight = getInt("message_back_h", 25);
		// The dock count comes from defaultDockCount, not from the theme, and is reset on every
		// parse.
		LauncherConfig.dockCount = LauncherConfig.defaultDockCount;
		iconBack = getDrawable("icon_back");
		iconCover = getDrawable("icon_cover");

		// The cast requires the "appfilter" resource to be an ImageMapValue, or absent, which
		// gives null.
		appFilter = (ImageMapValue) getResource("appfilter");
        getBrickSelectPosition();
    }

	@Override
	public void updateTextures(XContext xContext, boolean changed) {
		super.updateTextures(xContext, changed);
		// Icons are re-rendered only when changed is false, and only after the base class has
		// updated its own textures.
		if (!changed) {
			cacheIcons(xContext);
		}
	}

	/**
	 * Walks every entry of LauncherModel.itemMap and gives applications and shortcuts a fresh icon
	 * bitmap; other item types are left alone. Each icon is resized to iconSizeWithShadow, pushed
	 * into scene texture "t_icon" plus iconTextureIndex, and compressed into the item's icon
	 * bytes. The bitmap is then recycled. After the loop, LauncherModel.syncAllItems is called
	 * once with the launcher instance.
	 */
	private void cacheIcons(XContext xContext) {
		Context androidContext = getTheme().getThemeManager().getContext();
		PackageManager pm = androidContext.getPackageManager();
		for (Map.Entry<Long, ItemInfo> entry : LauncherModel.itemMap.entrySet()) {
			ItemInfo itemInfo = entry.getValue();
			// item types: 0 application, 1 shortcut; others are skipped
			switch (itemInfo.itemType) {
				case 0: {
					Bitmap iconBitmap = null;
					AppInfo appInfo = (AppInfo) itemInfo;
					iconBitmap = loadIcon(androidContext, null, pm, appInfo);
				    if (iconBitmap == null) {
				    	iconBitmap = loadIcon(androidContext, null, pm, appInfo);
				    }
				    // An app whose icon cannot be built is skipped, so its texture and stored icon
				    // keep their old values.
				    if (iconBitmap == null) {
				    	break;
				    }
				    // Example: with iconSizeWithShadow 96, a 128 x 128 bitmap is scaled to 96 x 96; one
				    // that is already 96 x 96 skips this step.
				    if (iconBitmap.getWidth() != LauncherConfig.iconSizeWithShadow ||
				    		iconBitmap.getHeight() != LauncherConfig.iconSizeWithShadow) {
				    	Bitmap icon = Bitmap.createScaledBitmap(iconBitmap, LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, true);
				    	// createScaledBitmap can return the same bitmap when no scaling is needed,
				    	// so the source is recycled only when a new bitmap was made.
				    	if (icon != iconBitmap) {
				    		iconBitmap.recycle();
				    		iconBitmap = icon;
				    	}
				    }
			    	xContext.getSceneLoader().updateTexture(iconBitmap, "t_icon" + itemInfo.iconTextureIndex);
			    	appInfo.icon = LauncherUtils.compressBitmap(iconBitmap, appInfo.packageName, appInfo.componentName);
			    	// Recycled only after the texture update and the compressed copy have both
			    	// been made from it.
			    	iconBitmap.recycle();
				}
					break;
				case 1: {
					ShortcutItem shortcutItem = (ShortcutItem) itemInfo;
					Bitmap iconBitmap = null;
					Bitmap iconOrigin = null;
					// A shortcut whose intent carries a "shortcut_intent" extra containing
					// themecenter.OnlineThemeActivity is drawn from the theme's theme_icon
					// drawable instead of its stored original.
					if (shortcutItem.intent != null
							&& shortcutItem.intent.hasExtra("shortcut_intent")) {
						String ethFilter = shortcutItem.intent.getStringExtra("shortcut_intent");
						if (ethFilter.contains("themecenter.OnlineThemeActivity")) {
							iconBitmap = DrawableBitmaps.drawToBitmap(getDrawable("theme_icon"), 0, 0);
						}
					}
					if (iconBitmap == null) {
						// Otherwise the original icon bytes are decoded and decorated. iconOrigin
						// keeps the decoded bitmap so it can be recycled at the end, even when
						// decoration returns a different one.
						iconBitmap = iconOrigin = BitmapFactory.decodeByteArray(shortcutItem.iconOriginal, 0, shortcutItem.iconOriginal.length);
						iconBitmap = decorateIcon(androidContext, null, iconBitmap);
					}
					if (iconBitmap.getWidth() != LauncherConfig.iconSizeWithShadow ||
				    		iconBitmap.getHeight() != LauncherConfig.iconSizeWithShadow) {
				    	Bitmap icon = Bitmap.createScaledBitmap(iconBitmap, LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, true);
				    	if (icon != iconBitmap) {
				    		iconBitmap.recycle();
				    		iconBitmap = icon;
				    	}
				    }
			    	xContext.getSceneLoader().updateTexture(iconBitmap, "t_icon" + itemInfo.iconTextureIndex);
			    	shortcutItem.icon = LauncherUtils.compressBitmap(iconBitmap, shortcutItem.title2, shortcutItem.packageName);
			    	iconBitmap.recycle();
			    	// iconOrigin is null when the theme_icon path was taken, so only a decoded
			    	// original is freed here.
			    	if (iconOrigin != null) {
			    		iconOrigin.recycle();
			    	}
				}
					break;
				default:
					break;
			}
		}
		LauncherModel.syncAllItems(Launcher.getInstance());
	}
	
	/**
	 * Builds a key "package/activity" from the ResolveInfo when one is given, otherwise from the
	 * AppInfo, for example "pkg/pkg.Main". A theme string stored under that key goes to
	 * IconFactory.createSoftIcon as desStr, or null when there is none. The cast requires any such
	 * resource to be a StringValue.
	 */
	public SoftReference<Bitmap> loadSoftIcon(Context androidContext, ResolveInfo info, PackageManager pm, AppInfo appInfo){
		String key = info != null ? info.activityInfo.packageName + "/" + info.activityInfo.name :
			appInfo.packageName + "/" + appInfo.componentName;
		StringValue value = (StringValue) getResource(key);
		String desStr = value != null ? value.getValue() : null;
		return IconFactory.createSoftIcon(androidContext, info, appInfo, desStr, pm, appFilter, this);
	}
	
    /**
     * Produces the bitmap through IconFactory.createIcon with appFilter and this style. cacheIcons
     * passes a null ResolveInfo and checks the result for null.
     */
    public Bitmap loadIcon(Context androidContext, ResolveInfo info, PackageManager pm, AppInfo appInfo){
    	String key = info != null ? info.activityInfo.packageName + "/" + info.activityInfo.name :
    		appInfo.packageName + "/" + appInfo.componentName;
    	StringValue value = (StringValue) getResource(key);
    	String desStr = value != null ? value.getValue() : null;
    	return IconFactory.createIcon(androidContext, info, pm, appInfo, appFilter, this);
    }

    /**
     * Hands an existing bitmap to IconFactory.decorateIcon with appFilter and this style. The
     * shortcut path in cacheIcons passes a null package name.
     */
    public Bitmap decorateIcon(Context androidContext, String packageName, Bitmap original) {
    	return IconFactory.decorateIcon(androidContext, original, appFilter, packageName, this);
    }
    
    /**
     * Decodes raw image bytes, scales them to an iconSizeWithShadow square and creates a scene
     * texture under cacheName. Returns false when the bytes do not decode or no texture is made.
     * Both the decoded and the scaled bitmaps are recycled right after createTexture.
     */
    private boolean uploadIconBitmap(byte[] data, String cacheName, XContext xContext) {
    	boolean ret = false;
    	Bitmap icon = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (icon != null) {
			Bitmap iconResized = Bitmap.createScaledBitmap(icon,
            		LauncherConfig.iconSizeWithShadow, LauncherConfig.iconSizeWithShadow, true);
			Texture texture2D = xContext.getSceneLoader().createTexture(iconResized, cacheName, false, 9729,
                9729);
			icon.recycle();
			iconResized.recycle();
			if (texture2D == null) {
				ret = false;
			} else {
				ret = true;
			}
		}
		return ret;
    }
    
    /**
     * Uploads an item's stored icon bytes as texture name, and returns false for null data. Data
     * that CacheFileUtil recognises as a cache entry goes straight to createTexture with its
     * extracted payload and two ints read at offsets 0 and 4 of the entry. Any other data is
     * decoded as an image by uploadIconBitmap.
     */
    public boolean uploadIconData(byte[] iconData, String name, XContext xContext) {
    	boolean ret = false;
    	if (iconData != null) {
    		if (!CacheFileUtil.isCacheEntry(iconData)) {
				ret = uploadIconBitmap(iconData, name, xContext);
			} else {
				byte[] actualData = CacheFileUtil.extractPayload(iconData);
				Texture texture = xContext.getSceneLoader().createTexture(actualData, 0, name, false,
		    			CacheFileUtil.readInt(iconData, 0), CacheFileUtil.readInt(iconData, 4),
		    		9729, 9729);
				if (texture == null) {
					ret = false;
				} else {
					ret = true;
				}
			}
			
		}
    	return ret;
    }
    
    /**
     * Re-creates a missing icon texture from the item's stored icon bytes and names it after the
     * item id. On success, iconTextureIndex is set to that id: for id 42 the texture "t_icon42" is
     * made, and later lookups of "t_icon" plus iconTextureIndex find it. Returns false for a null
     * item, for types other than app and shortcut, and when the upload fails; in those cases
     * iconTextureIndex is unchanged.
     */
    public boolean reloadIconTexture(ItemInfo itemInfo, Rectangle rect) {
    	boolean b = false;
    	if (itemInfo == null) {
    		return b;
    	}
    	switch (itemInfo.itemType) {
			case 0:
				AppInfo appInfo = (AppInfo) itemInfo;
				b = uploadIconData(appInfo.icon, "t_icon" + appInfo.id, rect.mXContext);
				if (b) {
					appInfo.iconTextureIndex = (int) appInfo.id;
				}
				break;
			case 1:
				ShortcutItem shortcutItem = (ShortcutItem) itemInfo;
				b = uploadIconData(shortcutItem.icon, "t_icon" + shortcutItem.id, rect.mXContext);
				if (b) {
					shortcutItem.iconTextureIndex = (int) shortcutItem.id;
				}
				break;
			default:
				break;
		}
    	
    	return b;
    }
 
	/**
	 * Clears rect's materials and builds one colour-filter material for the item. Returns null,
	 * with the materials still cleared, when an app or shortcut texture can be neither found nor
	 * rebuilt, or when the item type is not listed. Icon textures are looked up through
	 * rect.mXContext, while folder and widget textures use the xContext argument.
	 */
	public Material buildMaterial(Rectangle rect, XContext xContext, ItemInfo itemInfo) {
        rect.materials().clear();
        Material material = null;
        // item types: 0 application, 1 shortcut, 2 folder, 3 widget
        switch (itemInfo.itemType) {
			case 0:
			case 1: {
                Texture texture = rect.mXContext.getSceneLoader()
						.getTexture("t_icon" + itemInfo.iconTextureIndex);
                // A missing texture is rebuilt from the item's icon bytes. The second lookup then
                // uses the iconTextureIndex that the rebuild may have changed.
                if (texture == null) {
					boolean canBuild = reloadIconTexture(itemInfo, rect);
					if (!canBuild) {
    					break;
					}
                    texture = rect.mXContext.getSceneLoader().getTexture("t_icon" + itemInfo.iconTextureIndex);
                }
				material = MaterialHelper.applyTexture(rect, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", texture, null);
			}
				break;
			case 2: {
				material = MaterialHelper.applyTexture(rect, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", init(xContext), null);
			}
				break;
			case 3: {
				material = MaterialHelper.applyTexture(rect, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", getWidgetIconTexture(xContext), null);
			}
				break;
        }
        return material;
    }

	/**
	 * Follows the same lookup-and-rebuild path as buildMaterial, but driven by a LauncherCell.
	 * Folder and widget textures come from the cell's context. Recommended items, type 4, use the
	 * alpha-mask shader with the item's own icon texture, and AdManager adds a logo to the
	 * resulting material.
	 */
	public Material buildIconMaterial(Rectangle rect, LauncherCell cell) {
		rect.materials().clear();
		Material material = null;
		// item types: 0 application, 1 shortcut, 2 folder, 3 widget, 4 recommended item
		if (cell.itemInfo.itemType == 0
				|| cell.itemInfo.itemType == 1) {
			Texture texture = rect.mXContext.getSceneLoader().getTexture("t_icon" + cell.itemInfo.iconTextureIndex);
			if (texture == null) {
				boolean canBuild = reloadIconTexture(cell.itemInfo, rect);
				if (!canBuild) {
					return material;
				}
				texture = rect.mXContext.getSceneLoader().getTexture("t_icon" + cell.itemInfo.iconTextureIndex);
			}
			material = MaterialHelper.applyTexture(rect, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", texture, null);
		} else if (cell.itemInfo.itemType == 2) {
			material = MaterialHelper.applyTexture(rect, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", init(cell.getContext()), null);
		} else if (cell.itemInfo.itemType == 3) {
			material = MaterialHelper.applyTexture(rect, "shader/Light/colorfilterpixmap.j3md", "DiffuseMap", getWidgetIconTexture(cell.getContext()), null);
		} else if (cell.itemInfo.itemType == 4) {
			material = MaterialHelper.applyTexture(rect, "shader/Light/alphamaskpixmap.j3md", "DiffuseMap", cell.itemInfo.getIconTexture(), null);
			AdManager.applyLogo(rect.mXContext, material, 0.02f, 0.02f, 0.4f);
		}
		
		return material;
	}

	/**
	 * Loads the theme texture icon_brick_select through the base loadTexture, with both size
	 * arguments 0.
	 */
	public Texture getBrickSelectTexture(XContext xContext, LauncherCell cell) {
		return loadTexture(xContext, "icon_brick_select", 0, 0);
	}

    /**
     * Returns the icon_brick_select_position layout vector, or (0, 0.1, 0) when the theme omits
     * it. The cast requires that entry to be a Number3DValue.
     */
    public Vector4 getBrickSelectPosition() {
        Number3DValue position = (Number3DValue) getLayout("icon_brick_select_position");
        if (position != null) {
            return position.getVector();
        }
        return new Vector4(0,0.1f,0);
    }

	private Texture cachedTextureA = null;

	public Texture getNewAppFlagTexture(XContext xContext, LauncherCell cell) {

        return loadTexture(xContext, "icon_new_app_flag", 0, 0);
    }

	private Texture cachedTextureB = null;

	/**
	 * Loads the folder_icon texture that buildMaterial and buildIconMaterial apply to every folder
	 * item.
	 */
	public Texture init(XContext xContext){
		return  loadTexture(xContext, "folder_icon", 0, 0);
	}

	private Texture cachedTextureC = null;

	/**
	 * Loads the widget_icon texture shared by every widget item in both material builders.
	 */
	public Texture getWidgetIconTexture(XContext xContext) {
		return loadTexture(xContext, "widget_icon", 0, 0);
	}
}
