/*
 * Represents one theme package and resolves its resources on demand. Resources come first from the
 * installed package and otherwise from an APK file whose path is set beforehand. Drawables,
 * bitmaps and integers are found by name with getIdentifier in the theme's package, and a missing
 * entry is logged or filled in with a fallback. The icon methods here return the system icons
 * unthemed. Subclasses override resolveDrawable, the icon builders, mapThemeName and registerViews
 * to apply their own look.
 */
package com.melterio.icon;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.mitara.launcher.LauncherUtils;
import com.melterio.log.Logger2;
import com.melterio.k.resource.TextureResources;
import com.melterio.k.value.ImageMapValue;
import com.melterio.k.value.StringValue;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.ui.ElementInfo;
import com.melterio.launcher.ui.ThemeItem;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ThemeBase {
    /**
     * This is the APK file used to build Resources when the package cannot be resolved as
     * installed. It must be set before the first getResources2 call that needs it.
     */
    public String apkPath;
    /**
     * This is the cached theme package context. It stays null until getContext succeeds in
     * creating it.
     */
    public Context context;
    protected ThemeManager themeManager;
    protected String packageName;
    /**
     * This is the cached Resources object, filled in lazily by getResources2.
     */
    public Resources resources;

    public ThemeBase(ThemeManager manager) {
        this.initTheme(manager, (String) null);
    }

    public ThemeBase(ThemeManager manager, String pkgName) {
        this.initTheme(manager, pkgName);
    }

    public void initTheme(ThemeManager manager, String pkgName) {
        this.themeManager = manager;
        this.packageName = pkgName;
        this.context = null;
        this.resources = null;
        this.apkPath = null;
    }

    public void setApkPath(String path) {
        this.apkPath = path;
    }

    public String getPackageName2() {
        return this.packageName;
    }

    // Builds Resources straight from an APK file through the hidden addAssetPath method
    private Resources loadResources(String pkgName) {
        // Despite the parameter name, the argument is a path to an APK file. Any failure,
        // including reflection errors, is printed and returns null, so callers must handle null.
        Object re = null;

        try {
            AssetManager assets = (AssetManager) AssetManager.class.newInstance();
            // addAssetPath is not public API, so it is called reflectively to point the new
            // AssetManager at the APK.
            AssetManager.class.getMethod("addAssetPath", new Class[]{String.class}).invoke(assets, new Object[]{pkgName});
            Resources devicere = this.themeManager.getContext().getResources();
            // Using the launcher's display metrics and configuration makes density-specific
            // drawables resolve the same way as for installed packages.
            re = new Resources(assets, devicere.getDisplayMetrics(), devicere.getConfiguration());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return (Resources) re;
    }

    public InputStream openThemeStream(String name) {
        String strName = "theme/" + name;
        // Unlike NextTheme, this opens files from the theme package's own assets under "theme/".
        return this.openAsset(strName);
    }

    public InputStream openAsset(String name) {
        Object res = null;
        // This returns null when the theme's resources cannot be loaded or the asset is missing.
        Resources resources = this.getResources2();

        try {
            res = resources == null ? null : resources.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (InputStream) res;
    }

    protected Resources getResources2() {
        Object re;
        // Resources are cached only once found. If both the installed-package lookup and the APK
        // fallback fail, the field stays null and both are tried again on the next call.
        if (this.resources != null) {
            re = this.resources;
        } else {
            try {
                this.resources = this.themeManager.getContext().getPackageManager().getResourcesForApplication(this.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The APK path is consulted only when the installed package could not be resolved.
            if (this.resources == null && this.apkPath != null) {
                this.resources = this.loadResources(this.apkPath);
            }

            re = this.resources;
        }

        return (Resources) re;
    }

    public AssetManager getAssetManager() {
        Object re = null;
        // This does not trigger loading. It stays null until getResources2 has succeeded at least
        // once.
        if (this.resources != null) {
            re = this.resources.getAssets();
        }

        return (AssetManager) re;
    }

    public Context getContext() {
        Object re;
        if (this.context != null) {
            re = this.context;
        } else {
            try {
                // The package context is created with flag value 2. On failure the field stays
                // null, so creation is retried on each later call.
                this.context = this.themeManager.getContext().createPackageContext(this.packageName, 2);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // When the theme package has no context, the launcher's context is returned, so
            // callers always get a non-null Context.
            re = this.context == null ? this.themeManager.getContext() : this.context;
        }

        return (Context) re;
    }

    public ThemeManager getThemeManager() {
        return this.themeManager;
    }

    public Drawable loadDrawable(String name) {
        Object re = null;
        if (name == null) {
            Logger2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + this.packageName + "] get drawable:" + name + " , name is null");
        } else {
            Resources resources = this.getResources2();
            // An id of 0 covers both "no resources" and "no drawable of that name". Both are
            // logged and give null, so the following getDrawable only runs with a valid id.
            int resourceId = resources == null ? 0 : resources.getIdentifier(name, "drawable", this.packageName);
            if (resourceId == 0) {
                Logger2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + this.packageName + "] get drawable:" + name + " but return 0");
            } else {
                re = resources.getDrawable(resourceId);
            }
        }

        return (Drawable) re;
    }

    protected Bitmap loadBitmap(String name) {
        Bitmap re = null;
        if (name == null) {
            Logger2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + this.packageName + "] get drawable:" + name + " , name is null");
        } else {
            Resources resources = this.getResources2();
            int resourceId = resources == null ? 0 : resources.getIdentifier(name, "drawable", this.packageName);
            if (resourceId == 0) {
                Logger2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + this.packageName + "] get drawable:" + name + " but return 0");
            } else {
                // The bitmap is decoded with the theme's own Resources, so density scaling follows
                // the device configuration used when they were built.
                re = BitmapFactory.decodeResource(resources, resourceId);
            }
        }

        return re;
    }

    public int getInteger2(String name) {
        // A null name gives -1. A name missing from the theme falls back to the launcher app's
        // integer of the same name, which is 0 when that is missing too.
        int re = -1;
        if (name == null) {
            Logger2.log(0, "\n\t\t!!!!XWARINING!!!!: theme[" + this.packageName + "] get Integer:" + name + " , name is null");
        } else {
            Resources resources = this.getResources2();
            int resourceId = resources == null ? 0 : resources.getIdentifier(name, "integer", this.packageName);
            if (resourceId == 0) {
                // This lets a theme override only some integers, with the rest taken from the
                // launcher's defaults.
                re = this.getThemeManager().getIntegerResource(name);
            } else {
                re = resources.getInteger(resourceId);
            }
        }

        return re;
    }

    public boolean parseXmlTag(XmlPullParser parser, String humanName, HashMap<String, String> humanToNameMap) {
        return false;
    }

    public Drawable resolveDrawable(Context context, ResolveInfo resolveInfo, AppInfo info, String iconName, PackageManager pm, ImageMapValue iconMap) {
        return this.resolveDefaultIcon(resolveInfo, pm, info);
    }

    public void applyWallpaper(Context context) {
    }

    public Drawable resolveDefaultIcon(ResolveInfo resolveInfo, PackageManager pm, AppInfo info) {
        Drawable icon = null;
        // A resolved activity's icon is used directly. Otherwise the activity icon, then the
        // application icon, then the platform default are tried in turn. Lookups that fail only
        // log.
        if (resolveInfo != null) {
            icon = resolveInfo.loadIcon(pm);
        } else {
            ComponentName componentName = new ComponentName(info.packageName, info.componentName);

            try {
                icon = pm.getActivityIcon(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (icon == null) {
                try {
                    icon = pm.getApplicationIcon(info.packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            if (icon == null) {
                icon = pm.getDefaultActivityIcon();
            }

            // The last fallback is a drawable from the launcher's own resources, and it applies
            // only when a ThemeManager is attached.
            if (icon == null && this.themeManager != null) {
                icon = this.themeManager.getContext().getResources().getDrawable(2130837606);
            }
        }

        return icon;
    }

    public SoftReference<Bitmap> getIconBitmapRef(Context context, ResolveInfo resolveInfo, AppInfo info, String iconName, PackageManager pm, ImageMapValue iconMap, TextureResources textureRes) {
        Drawable icon = this.resolveDrawable(context, resolveInfo, info, iconName, pm, iconMap);
        return LauncherUtils.createSoftIconBitmap(context, icon);
    }

    public Bitmap getIconBitmap(Context context, ResolveInfo resolveInfo, PackageManager pm, AppInfo info, ImageMapValue iconMap, TextureResources textureRes) {
        // The key is "package/activityName" or "package/componentName", as in NextTheme. The
        // stored string is passed on as the icon name, although the base resolveDrawable does not
        // use it.
        StringValue v = (StringValue) textureRes.getResource(resolveInfo != null ? resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name : info.packageName + "/" + info.componentName);
        Drawable icon = this.resolveDrawable(context, resolveInfo, info, v != null ? v.getValue() : null, pm, iconMap);
        return LauncherUtils.createIconBitmap(context, icon);
    }

    public Bitmap makeThemedIcon(Context context, Bitmap baseBitmap, ImageMapValue iconMap, String themeName, TextureResources textureRes) {
        // The icon map, theme name and textures are not used here; the bitmap is only converted to
        // the launcher's icon form.
        return LauncherUtils.createIconBitmapFromBitmap(context, baseBitmap);
    }

    public String mapThemeName(String name) {
        return name;
    }

    public Drawable getThumbnail() {
        return null;
    }

    public void registerViews(ThemeItem themeItem, String targetPkg, String themePkg) {
        // Only two view layouts are registered, with their names used as given.
        themeItem.putElement("SmartDock", new ElementInfo(targetPkg, "smartdock.xml", themePkg));
        themeItem.putElement("PagedView", new ElementInfo(targetPkg, "pagedview.xml", themePkg));
    }
}
