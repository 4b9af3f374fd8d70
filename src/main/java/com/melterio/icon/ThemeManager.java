/*
 * Creates theme objects from package names and keeps one per name in a cache, and tracks which
 * theme is current. It also gives themes the launcher's context and access to the launcher's own
 * assets and integer resources.
 */
package com.melterio.icon;

import android.content.Context;
import android.content.res.Resources;

import com.melterio.tantivy.TantivySystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ThemeManager {
    private Context context = null;
    /**
     * The starting theme has a null package name, so it uses the launcher's defaults until
     * setTheme is called.
     */
    private ThemeBase currentTheme = new ThemeBase(this);
    private HashMap<String, ThemeBase> themeCache = new HashMap();

    public ThemeManager(Context applicationContext) {
        this.context = applicationContext;
    }

    public ThemeBase getCurrentTheme() {
        return this.currentTheme;
    }

    public ThemeBase setTheme(String pkgName) {
        this.currentTheme = this.getTheme(pkgName);
        // The native renderer gets the new theme's asset manager. This loads the theme's Resources
        // if they are not yet cached.
        TantivySystem.nativeTantivyRenderSetThemeAssetManager(this.currentTheme.getResources2().getAssets());
        return this.currentTheme;
    }

    public InputStream openAsset(String name) {
        Object stream = null;
        Resources res = this.context.getResources();

        try {
            // This reads the launcher app's own assets and returns null when the file cannot be
            // opened.
            stream = res.getAssets().open(name);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return (InputStream) stream;
    }

    public Context getContext() {
        return this.context;
    }

    public ThemeBase getTheme(String pkgName) {
        return this.createTheme(pkgName, (String) null);
    }

    /**
     * apkPath is only applied to new themes of the "com.melterio.theme.miui" kind, and a cached theme
     * is returned unchanged. Unmatched names cache and return null.
     */
    public ThemeBase createTheme(String pkgName, String apkPath) {
        ThemeBase tb = this.themeCache.get(pkgName);
        if (pkgName != null && tb == null) {
            // Checks go by substring in this order, so a name matching more than one pattern takes
            // the first matching type.
            if (pkgName.contains("nextlauncher.theme")) {
                tb = new NextTheme(this, pkgName);
            } else if (pkgName.contains("com.melterio.theme.miui")){
                tb = new ThemeIconProvider(this, pkgName);
                tb.setApkPath(apkPath);
            }  else if (pkgName.contains("com.melterio.launcher")) {
                if("xiaomitheme".startsWith("xiaomitheme")) {
                    tb = new ThemeIconProvider(this, pkgName);
                } else {
                    tb = new ThemeBase(this, pkgName);
                }
            }

            this.themeCache.put(pkgName, tb);
        }

        return tb;
    }

    public int getIntegerResource(String name) {
        int re = 0;
        // This looks up the integer in the launcher's own package and returns 0 when it is absent,
        // so 0 cannot be told apart from a real value of 0.
        int id = this.getContext().getResources().getIdentifier(name, "integer", this.getContext().getPackageName());
        if (id != 0) {
            re = this.getContext().getResources().getInteger(id);
        }

        return re;
    }

    public ThemeBase getDefaultTheme() {
        return this.getTheme(this.getContext().getPackageName());
    }
}
