/*
 * Builds launcher icons and views for themes whose package name marks them as "next" themes. An
 * app's icon is looked up by component key in the texture resources and then in the icon map. If a
 * themed drawable exists it is drawn as it is; otherwise the system icon is drawn into a square
 * bitmap and framed between the theme's "icon_back" and "icon_cover" drawables. Drawables come
 * from the theme package's resources through ThemeBase, while openThemeStream reads the launcher's
 * own assets through ThemeManager.
 */
package com.melterio.icon;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.melterio.k.resource.TextureResources;
import com.melterio.k.value.ImageMapValue;
import com.melterio.k.value.StringValue;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.ui.ElementInfo;
import com.melterio.launcher.ui.ThemeItem;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class NextTheme extends ThemeBase {
    public NextTheme(ThemeManager manager, String pkgName) {
        super(manager, pkgName);
    }

    @Override
    public InputStream openThemeStream(String name) {
        // Reads from ThemeManager's assets, which are the launcher app's own assets, not the theme
        // package's, so a missing file yields null rather than throwing.
        String strName = "theme/next/" + name;
        return this.getThemeManager().openAsset(strName);
    }

    @Override
    public boolean parseXmlTag(XmlPullParser parser, String name, HashMap<String, String> vars) {
        // Only "Image" tags are recorded, mapping their "id" attribute to their "img" name, and an
        // absent attribute becomes a null key or value. The method returns false whatever it
        // records.
        if("Image".equals(name) && parser != null) {
            vars.put(parser.getAttributeValue(null, "id"), parser.getAttributeValue(null, "img"));
        }

        return false;
    }

    @Override
    public Drawable resolveDrawable(Context context, ResolveInfo resolveInfo, AppInfo info, String iconName, PackageManager pm, ImageMapValue iconMap) {
        // A themed drawable is used only when both the map and the name are present and the name
        // maps to a drawable that exists in the theme package. Otherwise the activity's own icon
        // is loaded, which needs a non-null resolveInfo.
        String value = iconMap != null && iconName != null ? iconMap.lookup(iconName) : null;
        Drawable d = value != null ? this.loadDrawable(value) : null;
        return d != null?d:resolveInfo.loadIcon(pm);
    }

    @Override
    public String mapThemeName(String name) {
        return "next/" + name;
    }

    @Override
    public Bitmap getIconBitmap(Context context, ResolveInfo resolveInfo, PackageManager pm, AppInfo info, ImageMapValue iconMap, TextureResources textureRes) {
        // The lookup key is "package/activityName" when resolveInfo is given and
        // "package/componentName" from the AppInfo otherwise. The stored string, if any, becomes
        // the icon name looked up in iconMap.
        StringValue v = (StringValue)textureRes.getResource(resolveInfo != null?resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name:info.packageName + "/" + info.componentName);
        return this.buildIconBitmap(context, resolveInfo, info, v != null?v.getValue():null, pm, iconMap, textureRes.getDrawable("icon_back"), textureRes.getDrawable("icon_cover"));
    }

    @Override
    public SoftReference<Bitmap> getIconBitmapRef(Context context, ResolveInfo resolveInfo, AppInfo info, String iconName, PackageManager pm, ImageMapValue iconMap, TextureResources textureRes) {
        return this.getIconBitmapRef(context, resolveInfo, info, iconName, pm, iconMap, textureRes.getDrawable("icon_back"), textureRes.getDrawable("icon_cover"));
    }

    public SoftReference<Bitmap> getIconBitmapRef(Context context, ResolveInfo resolveInfo, AppInfo info, String iconName, PackageManager pm, ImageMapValue iconMap, Drawable back, Drawable cover) {
        Bitmap icon = this.buildIconBitmap(context, resolveInfo, info, iconName, pm, iconMap, back, cover);
        // The GC may clear a soft reference under memory pressure, so callers must handle get()
        // returning null and rebuild the icon.
        SoftReference iconRef = new SoftReference(icon);
        return iconRef;
    }

    public Bitmap buildIconBitmap(Context context, ResolveInfo resolveInfo, AppInfo info, String iconName, PackageManager pm, ImageMapValue iconMap, Drawable back, Drawable cover) {
        // This resolves the same way as resolveDrawable, but the result also decides whether the
        // frame is applied.
        String value = iconMap != null && iconName != null?iconMap.lookup(iconName):null;
        Drawable icon = value != null?this.loadDrawable(value):null;
        boolean needMask = true;
        // When no themed drawable is found, the fallbacks are tried in order: the resolved
        // activity's icon, the activity icon by component name, the application icon, and then the
        // platform default icon. A name-not-found failure only logs and moves to the next step.
        if(icon == null) {
            if(resolveInfo != null) {
                icon = resolveInfo.loadIcon(pm);
            } else {
                ComponentName componentname = new ComponentName(info.packageName, info.componentName);

                try {
                    icon = pm.getActivityIcon(componentname);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if(icon == null) {
                    try {
                        icon = pm.getApplicationIcon(info.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                if(icon == null) {
                    icon = pm.getDefaultActivityIcon();
                }
            }
        } else {
            // themed icons are used as they are, without back and cover
            needMask = false;
        }

        Bitmap result = this.drawIconBitmap(context, icon, needMask, back, cover);
        return result;
    }

    public Bitmap drawIconBitmap(Context context, Drawable icon, boolean needMask, Drawable back, Drawable cover) {
        Object result;
        if(icon == null) {
            result = null;
        } else {
            // The bitmap side is taken from LauncherConfig.maxColumns. When that is zero or
            // negative, an integer resource of the launcher app is used instead. The drawable is
            // stretched to fill the whole square.
            int size = LauncherConfig.maxColumns;
            if(size <= 0) {
                size = context.getResources().getInteger(2131427376);
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
            if(needMask) {
                // The square bitmap is recycled inside composeFramedIcon and replaced by the
                // framed one, so no other reference to it may be kept.
                bitmap = this.composeFramedIcon(context, bitmap, back, cover);
            }

            result = bitmap;
        }

        return (Bitmap)result;
    }

    public Bitmap composeFramedIcon(Context context, Bitmap icon, Drawable back, Drawable cover) {
        // side is the width of the drawn icon bitmap, and wrapSide is the side of the output
        // frame.
        float side = (float)icon.getWidth();
        int wrapSide = LauncherConfig.maxRows;
        // When maxRows is zero or negative, the frame is the same size as the icon, so dstLeft and
        // dstTop are 0 and the icon covers the back completely.
        if(wrapSide <= 0) {
            wrapSide = icon.getWidth();
        }
        Bitmap base = Bitmap.createBitmap(wrapSide, wrapSide, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas c = new Canvas(base);
        if(back != null) {
            back.setBounds(0, 0, wrapSide, wrapSide);
            back.draw(c);
        }

        // centred horizontally, placed slightly above the vertical centre
        float dstLeft = ((float)wrapSide - side) / 2.0F;
        // For example, with wrapSide 96 and side 72, dstLeft = 12 and dstTop = 9.6. If the frame
        // is smaller than the icon, both offsets go negative and the icon's edges are clipped.
        float dstTop = 0.8F * dstLeft;
        c.drawBitmap(icon, dstLeft, dstTop, paint);

        if(cover != null) {
            cover.setBounds(0, 0, wrapSide, wrapSide);
            cover.draw(c);
        }

        // The input bitmap is freed here, so callers must use only the returned bitmap afterwards.
        icon.recycle();
        return base;
    }

    @Override
    public void applyWallpaper(Context context) {
        Resources r = this.getResources2();
        // The wallpaper is the theme package's "default_wallpaper" drawable. An id of 0 means
        // there are no resources or no such drawable, and then nothing is set.
        int resourceId = r == null ? 0 : r.getIdentifier("default_wallpaper", "drawable", this.packageName);
        if(resourceId == 0) {
            return;
        }

        try {
            // setResource reads the id from this context's resources, so it uses the theme package
            // context from getContext. If that context cannot be created, the id is read from the
            // launcher's own context instead.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.getContext());
            wallpaperManager.setResource(resourceId);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Drawable getThumbnail() {
        // The result is null, with a logged warning, when the theme package has no "theme_thumb1"
        // drawable.
        return loadDrawable("theme_thumb1");
    }

    @Override
    public void registerViews(ThemeItem themeItem, String targetPkg, String themePkg) {
        // These five entries replace the base class's two. All paths end up with the "next/"
        // prefix, whether built by mapThemeName or written out in full.
        themeItem.putElement("SmartDock", new ElementInfo(targetPkg, this.mapThemeName("smartdock.xml"), themePkg));
        themeItem.putElement("IconUI", new ElementInfo(targetPkg, this.mapThemeName("icon.xml"), themePkg));
        themeItem.putElement("WorkSpace", new ElementInfo(targetPkg, this.mapThemeName("workspaces.xml"), themePkg));
        themeItem.putElement("PagedView", new ElementInfo(targetPkg, "next/pagedview.xml", themePkg));
        themeItem.putElement("MenuDockUI", new ElementInfo(targetPkg, "next/menudock.xml", themePkg));
    }
}
