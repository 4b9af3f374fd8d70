/*
 * Process-wide singleton that applies a theme to the launcher UI through a lazily created
 * ThemeUiLoader. loadTheme resolves the theme package, makes it current in the repository, lets it
 * register its views into a new ThemeItem and passes that item to applyTheme. attach stores an
 * intent, workspace and launcher and queues a ThemeSwitchAction on the workspace scene, which
 * reads those fields and clears them when done. detach resets the controller and drops it.
 */
package com.melterio.launcher.ui;

import android.content.Context;
import android.content.Intent;

import com.melterio.callback.XContext;
import com.melterio.icon.ThemeBase;
import com.melterio.launcher.data.LauncherSettings;
import com.melterio.launcher.launcher.Launcher;

public class ThemeManager
{

    private static ThemeManager instance = null;
    private ThemeItem currentTheme;
    Context context = null;
    private com.melterio.icon.ThemeManager repository;
    private BaseUi uiController = null;
    Intent intent;
    XContext workspace;
    Launcher launcher;
    
    public ThemeManager(Context context, com.melterio.icon.ThemeManager repository)
    {
        setContext(context);
        this.repository = repository;
    }

    public com.melterio.icon.ThemeManager getRepository()
    {
        return repository;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public boolean applyTheme(ThemeItem item)
    {
        currentTheme = item;
        getUiController().loadTheme(item);
        // Always returns false, so loadTheme returns false too.
        return false;
    }

    public boolean loadTheme(Context context, String theme)
    {
        // A null theme falls back to the context's own package, so host and theme then name the
        // same package.
        theme = theme == null ? context.getPackageName() : theme;
        ThemeItem item = new ThemeItem(context.getPackageName(), theme);
        theme = theme == null ? context.getPackageName() : theme;
        ThemeBase base = getRepository().setTheme(theme);
        // The theme's wallpaper is applied only on the first entry; later loads keep the current
        // wallpaper.
        if (LauncherSettings.isFirstEnter(context))
            base.applyWallpaper(context);
        base.registerViews(item, theme, context.getPackageName());
        return applyTheme(item);
    }

    public void refresh()
    {
        // Releases the styles but keeps the controller, so a later loadTheme reuses the same style
        // objects.
        getUiController().release();
    }

    public BaseUi getUiController()
    {
        if (uiController == null)
            uiController = new ThemeUiLoader(this);
        return uiController;
    }

    /**
     * The first call creates the singleton; later calls return it and ignore both arguments, so
     * the first repository passed is the one kept.
     */
    public static ThemeManager getInstance(Context context, com.melterio.icon.ThemeManager repository)
    {
        if (instance == null)
        {
            instance = new ThemeManager(context, repository);
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run.
     */
    public static ThemeManager peekInstance()
    {
        return instance;
    }

    public void attach(Intent data, XContext c, Launcher launcher) {
        intent = data;
        workspace = c;
        this.launcher = launcher;
        // Without a workspace or its scene, no ThemeSwitchAction is queued, and the stored fields
        // stay until a later attach replaces them.
        if (c != null)
        {
            if (c.getScene() != null)
            {
                ThemeSwitchAction action = new ThemeSwitchAction(this);
                c.getScene().queueAction(action);
                c.requestRender();
            }

        }
        
        
    }

    /**
     * Drops the controller, so the next getUiController builds a fresh ThemeUiLoader with no
     * styles created.
     */
    public void detach() {
        uiController.reset();
        uiController = null;
    }

}
